/*
 * Stand-in for the 360 game-center SDK, a sign-in and billing service that is not rebuilt here.
 * It keeps what it was handed last and answers at once, as its screens would with nobody at them:
 * signed in with a new random token, logged out, unpaid, and the player stays on quit.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.UUID;

public class Matrix {

    public static Application application;
    public static Activity activity;
    public static CPCallBackMgr.MatrixCallBack initCallback;
    public static Intent lastIntent;
    public static IDispatcherCallback lastCallback;
    public static HashMap<String, Object> lastEvent;
    /** The name of the last call and the context it was given. */
    public static String lastCall;
    public static Context lastContext;

    public static void initInApplication(Application app) {
        application = app;
    }

    public static void setActivity(Activity act, CPCallBackMgr.MatrixCallBack callback, boolean debug) {
        activity = act;
        initCallback = callback;
        callback.execute(act, 2091, "");
    }

    public static void setKillAppTag(boolean kill) {
    }

    public static void onStart(Context context) { called("onStart", context); }
    public static void onResume(Context context) { called("onResume", context); }
    public static void onRestart(Context context) { called("onRestart", context); }
    public static void onPause(Context context) { called("onPause", context); }
    public static void onStop(Context context) { called("onStop", context); }
    public static void destroy(Context context) { called("destroy", context); }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        called("onActivityResult", context);
    }

    public static void onNewIntent(Context context, Intent intent) {
        called("onNewIntent", context);
    }

    public static void statEventInfo(Context context, HashMap<String, Object> eventParams) {
        called("statEventInfo", context);
        lastEvent = eventParams;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        called("execute", context);
        answer(intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        called("invokeActivity", context);
        answer(intent, callback);
    }

    private static void called(String name, Context context) {
        lastCall = name;
        lastContext = context;
    }

    private static void answer(Intent intent, IDispatcherCallback callback) {
        lastIntent = intent;
        lastCallback = callback;
        switch (intent.getIntExtra("function_code", 0)) {
            case 257:
            case 258:
                callback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}");
                break;
            case 265:
                callback.onFinished("{\"errno\":0}");
                break;
            case 1025:
                callback.onFinished("{\"error_code\":-1,\"error_msg\":\"not paid\"}");
                break;
            case 2050:
                callback.onFinished("{\"which\":0}");
                break;
        }
    }
}
