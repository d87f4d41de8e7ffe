/* Stand-in for the Ares SDK framework (not served): the role data that the game reports. */
package com.zeus.sdk.param;

public class UserExtraData {

    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String professionID;
    private String professionName;
    private int roleGender;
    private String roleLevel;
    private String power;
    private String moneyNum;
    private String partyID;
    private String partyName;
    private String partyMasterID;
    private String partyMasterName;

    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public String getServerID() { return serverID; }
    public void setServerID(String serverID) { this.serverID = serverID; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleID() { return roleID; }
    public void setRoleID(String roleID) { this.roleID = roleID; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getProfessionID() { return professionID; }
    public void setProfessionID(String professionID) { this.professionID = professionID; }
    public String getProfessionName() { return professionName; }
    public void setProfessionName(String professionName) { this.professionName = professionName; }
    public int getRoleGender() { return roleGender; }
    public void setRoleGender(int roleGender) { this.roleGender = roleGender; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getPower() { return power; }
    public void setPower(String power) { this.power = power; }
    public String getMoneyNum() { return moneyNum; }
    public void setMoneyNum(String moneyNum) { this.moneyNum = moneyNum; }
    public String getPartyID() { return partyID; }
    public void setPartyID(String partyID) { this.partyID = partyID; }
    public String getPartyName() { return partyName; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public String getPartyMasterID() { return partyMasterID; }
    public void setPartyMasterID(String partyMasterID) { this.partyMasterID = partyMasterID; }
    public String getPartyMasterName() { return partyMasterName; }
    public void setPartyMasterName(String partyMasterName) { this.partyMasterName = partyMasterName; }
}
