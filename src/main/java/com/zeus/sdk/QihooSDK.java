/*
 * Bridges the AresSDK host to the Matrix channel SDK through a lazily created singleton.
 * initSDK(SDKParams) must run first: it reads the ratio, the orientation and the app label into
 * fields, forwards activity lifecycle events to Matrix and registers mInitSDKCallback. Login,
 * account switch, logout, quit and pay each build an Intent carrying a function_code and hand it
 * to Matrix. The JSON string returned to each IDispatcherCallback is then turned into
 * AresSDK.onResult codes. pay stores the order, product and callback payload in fields so that its
 * asynchronous callback and the pay-result event can read them later.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooSDK {

    private static final String TAG = QihooSDK.class.getName();
    /**
     * Version number handed to InnerTools.checkSdkVersion during initSDK(SDKParams).
     */
    private static final int ARES_SDK_VERSION = 20311;

    /**
     * Callback payload, order ID and product ID of the latest pay call; the pay callback reads
     * these fields, so a second pay call replaces them before the first callback runs.
     */
    private String mJson;
    private String mOrderId;
    private String mProductId;

    /**
     * Sent to the pay screen as app_name; it stays Unknown until parseSDKParams runs, or if the
     * label lookup fails.
     */
    private String mAppName = "Unknown";
    /**
     * Multiplier sent as the pay rate, read from the QHRatio parameter.
     */
    private int mRatio = 1;
    /**
     * Set by the login callback and reported to AresSDK; null after a failed parse.
     */
    private String mAccessToken = null;
    /**
     * Sent as screen_orientation in every ContainerActivity intent built here.
     */
    private boolean mIsLandScape = false;

    private QihooSDK() {

    }

    private static QihooSDK sInstance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static QihooSDK getInstance() {
        if(sInstance == null) {
            sInstance = new QihooSDK();
        }
        return sInstance;
    }

    /**
     * Any orientation other than landscape, compared ignoring case, leaves mIsLandScape false; a
     * missing value does the same, since equalsIgnoreCase(null) is false.
     */
    private void parseSDKParams(SDKParams params) {
        mRatio = params.getInt("QHRatio");
        mAppName = getApplicationName();
        String orn = params.getString("QHOrientation");
        mIsLandScape = "landscape".equalsIgnoreCase(orn);
    }

    /**
     * Must run before login and pay, because they read the fields parsed here.
     */
    public void initSDK(SDKParams params) {
        LogUtils.i(TAG, "init QihooSingleSDK. version >> v2.2.0");
        InnerTools.checkSdkVersion(ARES_SDK_VERSION);
        parseSDKParams(params);
        initSDK();
    }

    /**
     * Routes each host activity lifecycle event to the matching Matrix call on the current
     * context. It then binds Matrix to that activity with mInitSDKCallback and the debug flag.
     */
    private void initSDK() {
        AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onResume() {
                Matrix.onResume(AresSDK.getInstance().getContext());
            }

            @Override
            public void onStart() {
                Matrix.onStart(AresSDK.getInstance().getContext());
            }

            @Override
            public void onRestart() {
                Matrix.onRestart(AresSDK.getInstance().getContext());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Matrix.onActivityResult(AresSDK.getInstance().getContext(), requestCode, resultCode, data);
            }

            @Override
            public void onPause() {
                Matrix.onPause(AresSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                Matrix.onStop(AresSDK.getInstance().getContext());
            }

            @Override
            public void onNewIntent(Intent intent) {
                Matrix.onNewIntent(AresSDK.getInstance().getContext(),intent);
            }

            @Override
            public void onDestroy() {
                Matrix.destroy(AresSDK.getInstance().getContext());
            }
        });
        Matrix.setActivity(AresSDK.getInstance().getContext(), mInitSDKCallback, InnerTools.isDebugMode());
        Matrix.setKillAppTag(true);
    }

    /**
     * Starts login with function code 257 through Matrix.execute; the result arrives in
     * mLoginCallback.
     */
    public void login() {
        login(257);
    }

    /**
     * Reuses the login intent with function code 258 but launches it through
     * Matrix.invokeActivity; the same mLoginCallback handles the result.
     */
    public void switchAccount() {
        doSdkSwitchAccount(258);
    }

    private void login(final int functionCode) {
        Intent intent = getLoginIntent(AresSDK.getInstance().getContext(), functionCode);
        Matrix.execute(AresSDK.getInstance().getContext(), intent, mLoginCallback);
    }

    protected void doSdkSwitchAccount(final int functionCode) {
        Intent intent = getLoginIntent(AresSDK.getInstance().getContext(), functionCode);
        Matrix.invokeActivity(AresSDK.getInstance().getContext(), intent, mLoginCallback);
    }

    /**
     * Builds the ContainerActivity intent shared by login and account switch; autologin_noui is
     * always false.
     */
    private Intent getLoginIntent(final Activity context, int functionCode) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("function_code", functionCode);
        intent.putExtra("screen_orientation", mIsLandScape);
        intent.putExtra("autologin_noui", false);
        return intent;
    }

    /**
     * Reports the stored access token to AresSDK with result code 4; the login callback calls this
     * only when the token is non-empty.
     */
    private void getUserInfo() {
        AresSDK.getInstance().onResult(4, mAccessToken);
    }

    /**
     * Treats a result as cancelled when errno is -1 or missing, e.g. {"errno":-1}. Unparsable data
     * logs the exception and returns false, so the caller goes on to try reading a token.
     */
    private boolean isCancelLogin(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int errno = json.optInt("errno", -1);
            if (-1 == errno) {
                LogUtils.w(TAG, "Cancel login:" + data);
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception", e);
        }
        return false;
    }

    /**
     * Receives init-time callbacks from Matrix: function code 258 tells AresSDK about an account
     * switch with an empty argument, while 2091 just writes a log line.
     */
    private CPCallBackMgr.MatrixCallBack mInitSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        @Override
        public void execute(Context context, int functionCode, String functionParams) {
            LogUtils.d(TAG, "mSDKCallback init:" + functionCode);
            if (functionCode == 258) {
                AresSDK.getInstance().onSwitchAccount("");
            } else if (functionCode == 2091) {
                LogUtils.d(TAG, "360 Single SDK Init Success.");
            }
        }
    };

    /**
     * Handles login and account-switch results. Cancellation reports result 5; otherwise
     * data.access_token is read, and a non-empty token is reported through getUserInfo. A missing
     * token is logged and no result reaches AresSDK.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            if (isCancelLogin(data)) {
                AresSDK.getInstance().onResult(5, "User Cancel!");
            } else {
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject joData = json.getJSONObject("data");
                    mAccessToken = joData.getString("access_token");
                } catch (JSONException e) {
                    LogUtils.e(TAG, "JSONException", e);
                    // Clears any token from an earlier login, so a failed parse cannot report a
                    // stale one.
                    mAccessToken = null;
                }

                if (!TextUtils.isEmpty(mAccessToken)) {
                    getUserInfo();
                } else {
                    LogUtils.e(TAG, "Get access_token failed!");
                }
            }
        }
    };

    /**
     * Sends a role event to Matrix.statEventInfo for every data type except 1. Types 2 to 5 set
     * the type field, and any other type sends the event without one. Empty text fields fall back
     * to a placeholder string, or to "0" for professionid. Any exception is logged and swallowed.
     */
    public void submitExtendData(UserExtraData extraData) {
        if (1 != extraData.getDataType()) {
            try {
                HashMap<String, Object> eventParams = new HashMap<String, Object>();
                switch (extraData.getDataType()) {
                    case 2:
                        eventParams.put("type", "createRole");
                        break;
                    case 3:
                        eventParams.put("type", "enterServer");
                        break;
                    case 4:
                        eventParams.put("type", "levelUp");
                        break;
                    case 5:
                        eventParams.put("type", "exitServer");
                        break;
                }
                eventParams.put("zoneid", extraData.getServerID());
                JSONArray balancelist = new JSONArray();
                JSONObject balance = new JSONObject();

                String zonename = extraData.getServerName();
                if (TextUtils.isEmpty(zonename)) {
                    zonename = "无";
                }
                eventParams.put("zonename", zonename);
                eventParams.put("roleid", extraData.getRoleID());
                String rolename = extraData.getRoleName();
                if (TextUtils.isEmpty(rolename)) {
                    rolename = "无";
                }
                eventParams.put("rolename", rolename);
                String professionid = extraData.getProfessionID();
                if (TextUtils.isEmpty(professionid)) {
                    professionid = "0";
                }
                eventParams.put("professionid", professionid);
                String profession = extraData.getProfessionName();
                if (TextUtils.isEmpty(profession)) {
                    profession = "无";
                }
                eventParams.put("profession", profession);
                // Gender 0 maps to the first label; every other value maps to the second.
                eventParams.put("gender", extraData.getRoleGender() == 0 ? "男" : "女");
                eventParams.put("rolelevel", extraData.getRoleLevel());
                eventParams.put("power", extraData.getPower()); // 战斗力
                eventParams.put("vip", "0");
                balance.put("balanceid", "0");
                balance.put("balancename", "MON");
                // The balance list holds one entry with the money amount and is stored in the map
                // as a JSON string, not as an array object.
                balance.put("balancenum", extraData.getMoneyNum());
                balancelist.put(balance);
                eventParams.put("balance", balancelist.toString());
                eventParams.put("partyid", extraData.getPartyID());
                String partyname = extraData.getPartyName();
                if (TextUtils.isEmpty(partyname)) {
                    partyname = "无";
                }
                eventParams.put("partyname", partyname);
                eventParams.put("partyroleid", extraData.getPartyMasterID());
                String partyrolename = extraData.getPartyMasterName();
                if (TextUtils.isEmpty(partyrolename)) {
                    partyrolename = "无";
                }
                eventParams.put("partyrolename", partyrolename);
                eventParams.put("friendlist", "无");
                Matrix.statEventInfo(AresSDK.getInstance().getContext(), eventParams);
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception", e);
            }
        }
    }

    /**
     * Launches function code 265 through Matrix.execute and forwards the raw result string to
     * AresSDK with result code 8.
     */
    public void logout() {
        Intent intent = getLogoutIntent();
        Matrix.execute(AresSDK.getInstance().getContext(), intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                AresSDK.getInstance().onResult(8, data);
            }
        });
    }

    /**
     * Handles the quit screen result. A which value of 0 keeps the game running. Any other value,
     * including a missing which read as -1, finishes the activity, notifies AresSDK.onDestroy,
     * kills the process and exits. Unparsable data is logged and nothing closes.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            LogUtils.d(TAG, "quit callback >>>>");
            try {
                JSONObject json = new JSONObject(data);
                int which = json.optInt("which", -1);
                switch (which) {
                    case 0:
                        break;
                    default:
                        // The activity finishes and AresSDK is notified before killProcess,
                        // because code after killing the process may never run.
                        AresSDK.getInstance().getContext().finish();
                        AresSDK.getInstance().onDestroy();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Exception", e);
            }

        }
    };

    /**
     * Opens the quit screen with function code 2050 and the current orientation; mQuitCallback
     * then decides whether the app exits.
     */
    public void quitSDK() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", this.mIsLandScape);
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(AresSDK.getInstance().getContext(), ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(AresSDK.getInstance().getContext(), intent, mQuitCallback);
    }

    /**
     * This intent names no target component; only its function code is set.
     */
    private Intent getLogoutIntent() {
        Intent intent = new Intent();
        intent.putExtra("function_code", 265);
        return intent;
    }

    // 支付
    public void pay(final PayParams pay) {
        Intent intent = getPayIntent(AresSDK.getInstance().getContext(), pay);
        mJson = InnerTools.getCallbackParams(pay);
        mOrderId = pay.getOrderID();
        mProductId = pay.getProductId();
        logChannelPayEvent(pay.getOrderID(), pay.getProductId(), JSON.toJSONString(pay));

        Matrix.invokeActivity(AresSDK.getInstance().getContext(), intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // An empty result reports code 11 without logging a pay-result event.
                if (TextUtils.isEmpty(data)) {
                    AresSDK.getInstance().onResult(11, "the pay result is null.");
                } else {
                    try {
                        JSONObject jsonRes = new JSONObject(data);
                        // optInt reads a missing error_code as 0, so such a result is handled as
                        // success.
                        int errorCode = jsonRes.optInt("error_code");
                        // Codes 0 and -2 both report code 10 with the stored payload, and -1
                        // reports 33. Code 1 and the two invalid-token codes report 11, and the
                        // token cases also show a toast. Any other code sends nothing to AresSDK
                        // but is still logged below.
                        switch (errorCode) {
                            case -2:
                                AresSDK.getInstance().onResult(10, null == mJson? "" : mJson);
                                break;
                            case -1:
                                AresSDK.getInstance().onResult(33, "pay canceled. error:"
                                        + jsonRes.optString("error_msg"));
                                break;
                            case 0:
                                AresSDK.getInstance().onResult(10, null == mJson? "" : mJson);
                                break;
                            case 1:
                                AresSDK.getInstance().onResult(11, "pay failed. error:"
                                        + jsonRes.optString("error_msg"));
                                break;
                            case 4009911:
                                Toast.makeText(AresSDK.getInstance().getContext(),
                                        "会话已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                AresSDK.getInstance().onResult(11, "pay failed. QT is invalid.");
                                break;
                            case 4010201:
                                Toast.makeText(AresSDK.getInstance().getContext(),
                                        "会话已失效，请重新登录", Toast.LENGTH_SHORT).show();
                                AresSDK.getInstance().onResult(11, "pay failed. acess_token is invalid.");
                                break;
                        }
                        // The logged result counts only error_code 0 as success, so -2 is logged
                        // as failed even though AresSDK received code 10.
                        logPayResultEvent(mOrderId, mProductId, errorCode == 0, errorCode, data);
                    } catch (JSONException e) {
                        // Unparsable data reports code 34 and is logged with code -1.
                        AresSDK.getInstance().onResult(34, e.getMessage());
                        logPayResultEvent(mOrderId, mProductId, false, -1, data);
                        LogUtils.e(TAG, "Exception", e);
                    }
                }
            }
        });
    }

    /**
     * Builds the pay bundle with function code 1025 and targets ContainerActivity.
     */
    private Intent getPayIntent(final Activity act, final PayParams pay) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", mIsLandScape);
        // amount is passed in fen
        bundle.putString("amount", pay.getPrice() + "00");
        bundle.putString("rate", mRatio + "");
        bundle.putString("product_name", pay.getProductName());
        bundle.putString("product_id", pay.getProductId());
        bundle.putString("notify_uri", InnerTools.getNotifyUrl());
        bundle.putString("app_name", mAppName);
        bundle.putString("app_user_name", InnerTools.getAresUserName());
        bundle.putString("app_user_id", InnerTools.getAresUserId() + "");
        String extraStr = pay.getExtraMessage();
        // Messages up to 255 characters go into app_ext_1. From 256 to 510 characters the message
        // is split: 300 characters give 255 in app_ext_1 and 45 in app_ext_2. Longer messages are
        // logged and the bundle gets no extension field.
        if (!TextUtils.isEmpty(extraStr)) {
            // each extension field holds at most 255 characters
            if (extraStr.length() > 510) {
                LogUtils.e(TAG, "Error,extra message too long");
            } else if (extraStr.length() > 255) {
                bundle.putString("app_ext_1", extraStr.substring(0, 255));
                bundle.putString("app_ext_2", extraStr.substring(255));
            } else {
                bundle.putString("app_ext_1", extraStr);
            }
        }
        bundle.putString("app_order_id", pay.getOrderID());
        bundle.putInt("function_code", 1025);
        Intent intent = new Intent(act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Reads the app label through the package manager, falling back to Unknown when the package
     * lookup throws NameNotFoundException.
     */
    private String getApplicationName() {
        String applicationName = "Unknown";

        try {
            PackageManager packageManager = AresSDK.getInstance().getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    AresSDK.getInstance().getApplication().getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "NameNotFoundException");
        }
        return applicationName;
    }

    /**
     * Logs the paychannelcheckout event with the order, product and channel content through
     * InnerTools.logPayEvent.
     */
    public static void logChannelPayEvent(String orderId, String productId, String channelContent) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("orderId",orderId);
        eventMap.put("productId",productId);
        eventMap.put("channelContent",channelContent);
        InnerTools.logPayEvent("paychannelcheckout", eventMap);
    }

    /**
     * Delegates to payResultEvent with the paychannelresult event name.
     */
    public static void logPayResultEvent(String orderId, String productId, boolean result, int code, String content) {
        payResultEvent("paychannelresult", orderId, productId, result, code, content);
    }

    /**
     * Stores the result as the string true or false, and packs the code and content into
     * channelContent through InnerTools.buildSimpleResult.
     */
    public static void payResultEvent(String event, String orderId, String productId, boolean result, int code, String content) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("orderId",orderId);
        eventMap.put("productId",productId);
        eventMap.put("result",""+result);
        eventMap.put("channelContent",InnerTools.buildSimpleResult(code,content));
        InnerTools.logPayEvent(event, eventMap);
    }

}
