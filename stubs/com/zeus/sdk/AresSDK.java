/*
 * Stand-in for the Ares SDK framework's entry point, the host that loads this plug-in into a game.
 * The host hands it the Application, the game Activity, its settings and the Ares account; it
 * passes the game's lifecycle calls on to the plug-in and keeps, in order, what the game is told.
 */
package com.zeus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AresSDK {

    private static final String TAG = AresSDK.class.getName();
    private static AresSDK sInstance;

    private Application mApplication;
    private Activity mContext;
    private SDKParams mSDKParams;
    private String mUserName;
    private long mUserId;
    private ActivityCallbackAdapter mActivityCallback = new ActivityCallbackAdapter();
    /** What the game was told, in order: {code, msg}, or {"switchAccount", data}. */
    private final List<String[]> mResults = new ArrayList<String[]>();

    public static AresSDK getInstance() {
        if (sInstance == null) {
            sInstance = new AresSDK();
        }
        return sInstance;
    }

    public void init(Application application, Activity context, SDKParams params) {
        mApplication = application;
        mContext = context;
        mSDKParams = params;
    }

    public void setUser(String userName, long userId) {
        mUserName = userName;
        mUserId = userId;
    }

    public Application getApplication() { return mApplication; }
    public Activity getContext() { return mContext; }
    public SDKParams getSDKParams() { return mSDKParams; }
    public String getUserName() { return mUserName; }
    public long getUserId() { return mUserId; }
    public List<String[]> getResults() { return mResults; }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        mActivityCallback = callback;
    }

    public void onStart() { mActivityCallback.onStart(); }
    public void onResume() { mActivityCallback.onResume(); }
    public void onRestart() { mActivityCallback.onRestart(); }
    public void onPause() { mActivityCallback.onPause(); }
    public void onStop() { mActivityCallback.onStop(); }
    public void onDestroy() { mActivityCallback.onDestroy(); }
    public void onNewIntent(Intent intent) { mActivityCallback.onNewIntent(intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mActivityCallback.onActivityResult(requestCode, resultCode, data);
    }

    public void onResult(int code, String msg) {
        LogUtils.i(TAG, "onResult " + code + ": " + msg);
        mResults.add(new String[] {String.valueOf(code), msg});
    }

    public void onSwitchAccount(String data) {
        LogUtils.i(TAG, "onSwitchAccount: " + data);
        mResults.add(new String[] {"switchAccount", data});
    }
}
