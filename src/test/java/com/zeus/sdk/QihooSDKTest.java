/*
 * Each test initialises QihooSDK against a fresh Robolectric activity, calls one job, then checks
 * what Matrix recorded in its static fields and what AresSDK says the game was told. Matrix
 * answers every request at once with a fixed reply chosen by function code. To reach the error
 * branches, a test replays other answers through Matrix.lastCallback. Matrix, InnerTools.payEvents
 * and the AresSDK singleton outlive a single test, so setUp resets them before each one.
 */
package com.zeus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.tools.InnerTools;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QihooSDKTest {

    private Activity game;
    private final Map<String, String> settings = new HashMap<>();
    /**
     * This is the host singleton's live result list, the same object in every test instance, so
     * setUp clears it rather than replacing it.
     */
    private final List<String[]> told = AresSDK.getInstance().getResults();
    private QihooSDK sdk;

    @Before
    public void setUp() throws Exception {
        // Clears QihooSDK's private singleton by reflection so that getInstance below builds a new
        // one bound to this test's activity and settings.
        Field instance = QihooSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // roleDataEvents expects no event after data type 1, and the pay test indexes payEvents
        // from 0, so both must start empty.
        Matrix.lastEvent = null;
        InnerTools.payEvents.clear();
        told.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        settings.put("QHRatio", "10");
        // The mixed case is deliberate: the orientation test expects it to count as landscape.
        settings.put("QHOrientation", "LandScape");
        AresSDK.getInstance().init(RuntimeEnvironment.getApplication(), game, new SDKParams(settings));
        sdk = QihooSDK.getInstance();
    }

    private void init() {
        sdk.initSDK(new SDKParams(settings));
    }

    private void assertTold(String code, String msg) {
        String[] last = told.get(told.size() - 1);
        assertEquals(code, last[0]);
        assertEquals(msg, last[1]);
    }

    private Bundle sent() {
        return Matrix.lastIntent.getExtras();
    }

    @Test
    public void proxyCreateHandsMatrixTheApplication() {
        new QihooProxyApplication().onProxyCreate();
        assertSame(RuntimeEnvironment.getApplication(), Matrix.application);
    }

    @Test
    public void initSetsMatrixActivityAndForwardsSwitchAccount() {
        init();
        assertSame(game, Matrix.activity);
        // Setting the activity already made Matrix call back once with 2091. This replays 258 and
        // expects a switchAccount with empty data, not the third argument.
        Matrix.initCallback.execute(game, 258, "ignored");
        assertTold("switchAccount", "");
    }

    @Test
    public void orientationIsLandscapeOnlyForLandscapeInAnyCase() {
        init();
        sdk.login();
        assertTrue(sent().getBoolean("screen_orientation"));
        // SDKParams holds this map itself rather than a copy, so after the key is removed a second
        // init sees no orientation.
        settings.remove("QHOrientation");
        init();
        sdk.quitSDK();
        // The default of true makes this fail if the key is absent, so it proves that false is
        // sent explicitly.
        assertFalse(sent().getBoolean("screen_orientation", true));
    }

    @Test
    public void lifecycleCallReachesMatrixWithTheGameActivity() {
        init();
        AresSDK.getInstance().onPause();
        assertEquals("onPause", Matrix.lastCall);
        assertSame(game, Matrix.lastContext);
    }

    @Test
    public void loginTellsTheGameTheToken() {
        init();
        sdk.login();
        assertEquals("execute", Matrix.lastCall);
        assertEquals(257, sent().getInt("function_code"));
        // Matrix answered at once with a random token, so the first entry only needs code 4 and a
        // non-empty message. The fixed reply below then pins the token read from
        // data.access_token.
        assertEquals("4", told.get(0)[0]);
        assertFalse(told.get(0)[1].isEmpty());
        Matrix.lastCallback.onFinished("{\"errno\":0,\"data\":{\"access_token\":\"tok\"}}");
        assertTold("4", "tok");
    }

    @Test
    public void loginCancelOrMissingToken() {
        init();
        sdk.login();
        told.clear();
        IDispatcherCallback callback = Matrix.lastCallback;
        // errno 0 with no token tells the game nothing. Both -1 and an empty object count as a
        // cancel with code 5.
        callback.onFinished("{\"errno\":0}");
        assertTrue(told.isEmpty());
        callback.onFinished("{\"errno\":-1}");
        assertTold("5", "User Cancel!");
        told.clear();
        callback.onFinished("{}");
        assertTold("5", "User Cancel!");
    }

    @Test
    public void switchAccountTellsTheGameTheToken() {
        init();
        sdk.switchAccount();
        assertEquals("invokeActivity", Matrix.lastCall);
        assertEquals(258, sent().getInt("function_code"));
        assertEquals("4", told.get(0)[0]);
        assertFalse(told.get(0)[1].isEmpty());
        // A successful answer without data adds nothing, which leaves only the token from the
        // immediate reply.
        Matrix.lastCallback.onFinished("{\"errno\":0}");
        assertEquals(1, told.size());
    }

    private UserExtraData role(int dataType) {
        UserExtraData role = new UserExtraData();
        role.setDataType(dataType);
        role.setServerName("");
        role.setRoleName("hero");
        role.setProfessionID("");
        role.setRoleGender(0);
        role.setMoneyNum("99");
        return role;
    }

    @Test
    public void roleDataEvents() throws Exception {
        init();
        sdk.submitExtendData(role(1));
        assertNull(Matrix.lastEvent);
        String[] types = {"createRole", "enterServer", "levelUp", "exitServer"};
        // Data types 2 to 5 map in order onto the names in types, so type 4 must log levelUp.
        for (int type = 2; type <= 5; type++) {
            sdk.submitExtendData(role(type));
            assertEquals(types[type - 2], Matrix.lastEvent.get("type"));
        }
        Map<String, Object> event = Matrix.lastEvent;
        assertEquals("无", event.get("zonename"));
        assertEquals("hero", event.get("rolename"));
        assertEquals("0", event.get("professionid"));
        assertEquals("无", event.get("profession"));
        assertEquals("男", event.get("gender"));
        // balance is a JSON array in string form whose first object carries moneyNum as
        // balancenum.
        assertEquals("99", new JSONArray((String) event.get("balance")).getJSONObject(0).get("balancenum"));
        // Type 6 still logs an event, but without a type key. Gender 1 gives 女 where 0 gave 男.
        UserExtraData other = role(6);
        other.setRoleGender(1);
        sdk.submitExtendData(other);
        assertFalse(Matrix.lastEvent.containsKey("type"));
        assertEquals("女", Matrix.lastEvent.get("gender"));
    }

    @Test
    public void logoutTellsTheGameTheAnswer() {
        init();
        sdk.logout();
        // No component means the logout intent is not aimed at an activity class. The game gets
        // Matrix's reply verbatim with code 8.
        assertNull(Matrix.lastIntent.getComponent());
        assertEquals(265, sent().getInt("function_code"));
        assertTold("8", "{\"errno\":0}");
    }

    @Test
    public void quitWithWhichZeroKeepsTheGameRunning() {
        init();
        sdk.quitSDK();
        assertEquals(2050, sent().getInt("function_code"));
        assertTrue(sent().getBoolean("screen_orientation"));
        assertFalse(game.isFinishing());
    }

    private PayParams order(String extra) {
        PayParams pay = new PayParams();
        pay.setOrderID("o1");
        pay.setProductId("p1");
        pay.setPrice(6);
        pay.setExtraMessage(extra);
        return pay;
    }

    @Test
    public void payUnpaidIsCanceledAfterCheckoutIsLogged() {
        init();
        // The 300 characters of extra split into 255 in app_ext_1 and the remaining 45 in
        // app_ext_2. Price 6 goes out as amount "600", and QHRatio 10 goes out as rate.
        sdk.pay(order("x".repeat(300)));
        assertEquals(1025, sent().getInt("function_code"));
        assertEquals("600", sent().getString("amount"));
        assertEquals("10", sent().getString("rate"));
        assertEquals(255, sent().getString("app_ext_1").length());
        assertEquals(45, sent().getString("app_ext_2").length());
        assertEquals("paychannelcheckout", InnerTools.payEvents.get(0).getKey());
        assertEquals("paychannelresult", InnerTools.payEvents.get(1).getKey());
        // Matrix answers 1025 with error_code -1 and "not paid", which must reach the game as code
        // 33 with that message.
        assertTold("33", "pay canceled. error:not paid");
        // 511 characters, one more than two fields of 255 can hold, must leave app_ext_1 out.
        sdk.pay(order("x".repeat(511)));
        assertFalse(sent().containsKey("app_ext_1"));
    }

    @Test
    public void payAnswers() {
        init();
        PayParams pay = order(null);
        sdk.pay(pay);
        IDispatcherCallback callback = Matrix.lastCallback;
        // Drops the events from the immediate unpaid answer so that index 0 is the event logged
        // for the success reply.
        InnerTools.payEvents.clear();
        callback.onFinished("{\"error_code\":0}");
        // A success returns InnerTools' order JSON with code 10. The same callback stays usable
        // for the failures replayed after it.
        assertTold("10", InnerTools.getCallbackParams(pay));
        assertEquals("true", InnerTools.payEvents.get(0).getValue().get("result"));
        callback.onFinished("{\"error_code\":1,\"error_msg\":\"m\"}");
        assertTold("11", "pay failed. error:m");
        callback.onFinished("{\"error_code\":4009911}");
        assertTold("11", "pay failed. QT is invalid.");
        assertEquals("会话已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        callback.onFinished("");
        assertTold("11", "the pay result is null.");
        // Text that is not JSON is expected to end with code 34 rather than 11.
        callback.onFinished("not json");
        assertEquals("34", told.get(told.size() - 1)[0]);
    }
}
