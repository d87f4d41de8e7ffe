/*
 * Stand-in for the Ares SDK framework's tools (not served): every value comes from what the host
 * handed AresSDK or from the caller's arguments.
 */
package com.zeus.sdk.tools;

import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.param.PayParams;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InnerTools {

    private static final String TAG = InnerTools.class.getName();
    /** This framework's own version. */
    public static final int ARES_SDK_VERSION = 20311;
    /** The pay events logged, in order: event name and its fields. */
    public static final List<Map.Entry<String, Map<String, String>>> payEvents = new ArrayList<>();

    public static void checkSdkVersion(int required) {
        if (required > ARES_SDK_VERSION) {
            LogUtils.e(TAG, "The plug-in needs Ares SDK " + required + ", this is " + ARES_SDK_VERSION);
        }
    }

    public static boolean isDebugMode() {
        return (AresSDK.getInstance().getApplication().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The order that the game gets back when it is paid. */
    public static String getCallbackParams(PayParams pay) {
        JSONObject json = new JSONObject();
        json.put("orderId", pay.getOrderID());
        json.put("productId", pay.getProductId());
        json.put("price", pay.getPrice());
        return json.toJSONString();
    }

    public static String getNotifyUrl() {
        return AresSDK.getInstance().getSDKParams().getString("NotifyUrl");
    }

    public static String getAresUserName() {
        return AresSDK.getInstance().getUserName();
    }

    public static long getAresUserId() {
        return AresSDK.getInstance().getUserId();
    }

    public static void logPayEvent(String event, Map<String, String> eventMap) {
        LogUtils.i(TAG, event + " " + eventMap);
        payEvents.add(new AbstractMap.SimpleEntry<String, Map<String, String>>(event, eventMap));
    }

    public static String buildSimpleResult(int code, String content) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("content", content);
        return json.toJSONString();
    }
}
