/*
 * Drives the real wrapper against the huosdk and GroMore classes under Robolectric, checking each
 * job through the events the EventDispatcher receives. setUp clears every singleton by reflection
 * before each test and records each event as "name json". start() builds and initialises
 * MainActivity, then discards the init events so later assertions see only their own. Some tests
 * install a subclass of the wrapper or of YLSDK to watch or change a single call.
 */
package com.ralvarex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.huosdk.gamesdk.YLSDK;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.sdkmaster.GROMore.GroMoreADManager;
import com.ralvarex.game.event.EventDispatcher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The shared tail of a role object, closing brace included. role() and ORDER prepend their own
     * opening fields, so each yields one complete JSON object.
     */
    private static final String ROLE = "\"roleName\":\"Ann\",\"roleId\":\"r1\",\"roleLevel\":3,"
            + "\"serverId\":\"s1\",\"serverName\":\"One\",\"roleVip\":0}";
    private static final String ORDER = "{\"productId\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"productPrice\":6,\"orderId\":\"o1\",\"ext\":\"x\"," + ROLE;

    private final List<String> events = new ArrayList<>();
    private MainActivity activity;
    private SDKWrapper wrapper;

    /**
     * Example: role(1) gives {"type":1,"roleName":"Ann",...,"roleVip":0}.
     */
    private static String role(int type) {
        return "{\"type\":" + type + "," + ROLE;
    }

    /**
     * Writes the class's private static sInstance. Null makes the next getInstance build a fresh
     * object; any other value becomes the singleton.
     */
    private static void setInstance(Class<?> type, Object instance) throws Exception {
        Field field = type.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, instance);
    }

    @Before
    public void setUp() throws Exception {
        // Without this, singletons would keep state from earlier tests, such as YLSDK's login and
        // logout listener lists, which only ever grow.
        for (Class<?> type : new Class<?>[] {SDKWrapper.class, EventDispatcher.class, YLSDK.class, GroMoreADManager.class}) {
            setInstance(type, null);
        }
        // Added after the dispatcher reset, so it is that dispatcher's only listener.
        EventDispatcher.getInstance().addEventListener((event, data) -> events.add(event + " " + data));
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wrapper = SDKWrapper.getInstance();
        wrapper.init();
        // Drops the ad_init and init events, so each test's counts start at zero.
        events.clear();
    }

    /**
     * The dialog button's listener runs from a message posted to the main looper, so the looper is
     * idled before the test checks any result.
     */
    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String name, int button) {
        wrapper.login();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
        clickDialog(button);
    }

    /**
     * Example: "login {...}" with name "login" passes the prefix check, and substring(6) parses
     * the JSON after the space.
     */
    private JSONObject lastEvent(String name) throws Exception {
        String last = events.get(events.size() - 1);
        assertTrue(last, last.startsWith(name + " "));
        return new JSONObject(last.substring(name.length() + 1));
    }

    @Test
    public void startHandsTheActivityAndItsLifecycleToTheWrapper() throws Exception {
        List<String> calls = new ArrayList<>();
        // Installed before the activity is built, so MainActivity's getInstance returns this
        // object. onCreate is not overridden, so the base class still stores the activity.
        setInstance(SDKWrapper.class, new YLSDKWrapper() {
            @Override
            public void onResume() {
                calls.add("resume");
            }

            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onDestroy() {
                calls.add("destroy");
            }

            @Override
            public void onBackPressed() {
                calls.add("back");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), SDKWrapper.getInstance().mActivity);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // setup() resumes once before Back, and stop is not forwarded, which gives exactly this
        // order.
        assertEquals(List.of("resume", "back", "pause", "destroy"), calls);
    }

    @Test
    public void initSetsPortraitAndReportsAdAndSdkInit() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SDKWrapper.getInstance().init();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Exactly these two events, in this order, and init reports empty code and msg strings.
        assertEquals(List.of("ad_init {\"result\":\"success\"}",
                "init {\"result\":\"success\",\"code\":\"\",\"msg\":\"\"}"), events);
    }

    @Test
    public void initFailsWithoutAnActivity() throws Exception {
        // No activity was created, so there is none to hand to the SDK. The only event is a failed
        // init; no ad_init is sent.
        SDKWrapper.getInstance().init();
        assertEquals(1, events.size());
        assertEquals("fail", lastEvent("init").getString("result"));
    }

    @Test
    public void loginSendsTheTypedNameWithUidAndToken() throws Exception {
        start();
        login("ann", AlertDialog.BUTTON_POSITIVE);
        JSONObject result = lastEvent("login");
        assertEquals("success", result.getString("result"));
        JSONObject data = new JSONObject(result.getString("data"));
        assertEquals("ann", data.getString("username"));
        assertEquals("yl_a", data.getString("channelName"));
        // The uid and token are only checked to be non-empty, because the token is random on each
        // login.
        assertFalse(data.getString("uid").isEmpty());
        assertFalse(data.getString("token").isEmpty());
    }

    @Test
    public void loginFailsOnCancelOrAnEmptyName() throws Exception {
        start();
        // Cancel and a blank name both end as a failed login, since " " is trimmed to an empty
        // name. The count of 2 proves nothing else was sent.
        login("ann", AlertDialog.BUTTON_NEGATIVE);
        assertEquals("fail", lastEvent("login").getString("result"));
        login(" ", AlertDialog.BUTTON_POSITIVE);
        assertEquals("fail", lastEvent("login").getString("result"));
        assertEquals(2, events.size());
    }

    @Test
    public void logoutSucceedsOncePerLogin() throws Exception {
        start();
        login("ann", AlertDialog.BUTTON_POSITIVE);
        wrapper.logout();
        assertEquals("success", lastEvent("logout").getString("result"));
        // The second logout after a single login adds no event.
        wrapper.logout();
        assertEquals(2, events.size());
    }

    @Test
    public void payIsUnpaidAndAnIncompleteOrderSendsNothing() throws Exception {
        start();
        // Renaming the orderId key makes the order incomplete, and then no pay event is sent at
        // all.
        wrapper.pay(ORDER.replace("\"orderId\"", "\"order\""));
        assertTrue(events.isEmpty());
        wrapper.pay(ORDER);
        assertEquals(1, events.size());
        // The default billing always answers with an error, which reports "failed", not the "fail"
        // used by init and login.
        assertEquals("failed", lastEvent("pay").getString("result"));
    }

    @Test
    public void paySucceedsWhenBillingAnswersPaid() throws Exception {
        start();
        // Swapped in after start(), so this fresh YLSDK has no activity and no listeners. That is
        // enough for pay, because the answer goes to the listener passed to openPay.
        setInstance(YLSDK.class, new YLSDK() {
            @Override
            public void openPay(CustomPayParam param, OnPaymentListener listener) {
                listener.paymentSuccess(new PaymentCallbackInfo());
            }
        });
        wrapper.pay(ORDER);
        assertEquals("success", lastEvent("pay").getString("result"));
    }

    @Test
    public void roleUploadSendsTheMappedEventForTypesOneTwoAndFour() throws Exception {
        start();
        List<Integer> uploaded = new ArrayList<>();
        setInstance(YLSDK.class, new YLSDK() {
            @Override
            public void uploadRole(RoleInfo role, SubmitRoleInfoCallBack callBack) {
                uploaded.add(role.getEvent());
                super.uploadRole(role, callBack);
            }
        });
        // Types 1, 2 and 4 upload with events 2, 1 and 3; types 3 and 5 upload nothing.
        for (int type : new int[] {1, 2, 3, 4, 5}) {
            wrapper.submitRoleData(role(type));
        }
        // A role without roleId never reaches uploadRole, but it still becomes mLastRoleInfo.
        wrapper.submitRoleData(role(1).replace("\"roleId\"", "\"role\""));
        assertEquals(List.of(2, 1, 3), uploaded);
        assertEquals(3, ShadowLog.getLogsForTag("huosdk").stream().filter(l -> l.msg.equals("submitRoleSuccess")).count());
        assertEquals(role(1).replace("\"roleId\"", "\"role\""), wrapper.mLastRoleInfo);
    }

    @Test
    public void rewardAdShowsOnlyAfterALoad() throws Exception {
        start();
        // A show before any load sends no event.
        wrapper.submitRoleData("{\"type\":7}");
        assertTrue(events.isEmpty());
        wrapper.submitRoleData("{\"type\":6}");
        wrapper.submitRoleData("{\"type\":7}");
        // Only these callbacks become events: onAdShow and onRewardVerify send none, and the index
        // is "0".
        assertEquals(List.of("load_ad {\"func_name\":\"onRewardVideoAdLoad\"}",
                "load_ad {\"func_name\":\"onRewardVideoCached\"}",
                "show_reward_ad {\"func_name\":\"onVideoComplete\"}",
                "show_reward_ad {\"func_name\":\"onRewardArrived\",\"result\":\"true\",\"index\":\"0\"}",
                "show_reward_ad {\"func_name\":\"onAdClose\"}"), events);
    }

    @Test
    public void agreementOpensThePageOfItsType() throws Exception {
        start();
        // Type 1 opens ProtocolActivity with the given URL. Building that Intent shows the WebView
        // loading it.
        wrapper.agreement("{\"type\":1,\"url\":\"https://example.org/terms\"}");
        Intent protocol = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), protocol.getComponent().getClassName());
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, protocol).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/terms", shadowOf(webView).getLastLoadedUrl());

        // Type 2 opens PrivacyActivity with a fixed URL and ignores the empty one passed in.
        wrapper.agreement("{\"type\":2,\"url\":\"\"}");
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://sdk-portal.example/g1/privacy/id/71", privacy.getStringExtra("url"));

        wrapper.agreement("{\"type\":3,\"url\":\"\"}");
        // getNextStartedActivity consumes each Intent, so null here means type 3 started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndOnlyConfirmFinishes() {
        start();
        // The first Back is cancelled and must leave the activity running; only the confirm button
        // finishes it.
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelIsYlAndLogoffSendsNothing() {
        start();
        // The channel name matches the channelName reported at login, and logoff sends no event.
        assertEquals("yl_a", wrapper.getChannelName());
        wrapper.logoff();
        assertTrue(events.isEmpty());
    }
}
