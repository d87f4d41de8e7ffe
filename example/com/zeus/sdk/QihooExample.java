/*
 * Drives the Qihoo plug-in once through every job inside a Robolectric game activity, printing
 * after each call what Matrix recorded and what the game was told. The host singleton AresSDK is
 * set up first, then the proxy application and QihooSDK, and the jobs follow in order: login, role
 * data, pay, switch, logout, quit. Matrix replies synchronously, so its static fields are already
 * filled when each step prints.
 */
package com.zeus.sdk;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.tools.InnerTools;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the host's part: loads the plug-in into a game activity and drives each job once,
 * printing what reached the 360 stand-in and what the game was told.
 * Run: mvn -q test -Dtest=QihooExample
 */
@RunWith(RobolectricTestRunner.class)
public class QihooExample {

    @Test
    public void run() {
        // Routes android.util.Log, and so all LogUtils output, to the console between the step
        // lines.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> settings = new HashMap<>();
        settings.put("QHRatio", "10");
        settings.put("QHOrientation", "landscape");
        settings.put("NotifyUrl", "http://localhost/pay/notify");
        AresSDK ares = AresSDK.getInstance();
        ares.init(RuntimeEnvironment.getApplication(), game, new SDKParams(settings));
        // InnerTools reads the settings, the application and this user from the AresSDK singleton,
        // so init and setUser must come before any plug-in call.
        ares.setUser("player1", 10001);

        new QihooProxyApplication().onProxyCreate();
        step("proxy create", "Matrix application " + Matrix.application);
        QihooSDK sdk = QihooSDK.getInstance();
        sdk.initSDK(new SDKParams(settings));
        step("init", "Matrix activity " + Matrix.activity);
        // AresSDK's default adapter does nothing, so this reaches Matrix only through an adapter
        // the plug-in has set with setActivityCallback.
        ares.onResume();
        step("lifecycle", "Matrix." + Matrix.lastCall + " " + Matrix.lastContext);

        sdk.login();
        step("login", Matrix.lastCall + " " + Matrix.lastIntent.getExtras());
        UserExtraData role = new UserExtraData();
        role.setDataType(2);
        role.setServerID("1");
        role.setRoleID("42");
        role.setRoleName("hero");
        role.setRoleLevel("1");
        sdk.submitExtendData(role);
        step("role data", "event " + Matrix.lastEvent);
        PayParams pay = new PayParams();
        pay.setOrderID("order-1");
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setPrice(6);
        sdk.pay(pay);
        step("pay", Matrix.lastIntent.getExtras() + "\n  events " + InnerTools.payEvents);
        sdk.switchAccount();
        step("switch account", Matrix.lastCall + " " + Matrix.lastIntent.getExtras());
        sdk.logout();
        step("logout", Matrix.lastCall + " " + Matrix.lastIntent.getExtras());
        sdk.quitSDK();
        step("quit", Matrix.lastIntent.getExtras() + ", game finishing: " + game.isFinishing());
    }

    /**
     * Prints one step, then clears the host's live result list so the next step shows only what
     * its own call told the game.
     */
    private static void step(String name, String reached) {
        System.out.println("== " + name + ": " + reached);
        for (String[] result : AresSDK.getInstance().getResults()) {
            System.out.println("  game told " + result[0] + ": " + result[1]);
        }
        AresSDK.getInstance().getResults().clear();
    }
}
