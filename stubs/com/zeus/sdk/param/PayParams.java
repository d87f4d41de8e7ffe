/* Stand-in for the Ares SDK framework (not served): the order that the game asks a plug-in to pay. */
package com.zeus.sdk.param;

public class PayParams {

    private String orderID;
    private String productId;
    private String productName;
    private int price; // in yuan
    private String extraMessage;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getExtraMessage() { return extraMessage; }
    public void setExtraMessage(String extraMessage) { this.extraMessage = extraMessage; }
}
