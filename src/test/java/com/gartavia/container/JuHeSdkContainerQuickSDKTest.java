/*
 * Drives JuHeSdkContainer_QuickSDK the way the JuHe SDK would: doChannelInit then onCreate, then
 * login, logout and switch, role data and pay, the exit dialog, and lifecycle forwarding. Before
 * each test, the static instance fields of the QuickSDK classes and JuHeSdk are cleared by
 * reflection, so no state carries over between tests. JuHeSdk is then given a fresh current
 * activity. Every callback appends a tagged line to heard, and tests compare that list in order.
 * waitFor polls it where init may report later.
 */
package com.gartavia.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The plug-in as the JuHe SDK drives it, over the QuickSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainerQuickSDKTest {
    /**
     * Thread-safe list, because init results can be added from another thread while the test
     * thread reads them.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;
    private JuHeSdkContainer_QuickSDK container;

    private final OnChannelLoginCallback loginCallback = new OnChannelLoginCallback() {
        @Override
        public void onLoginSuccess(ChannelUserInfo info) {
            heard.add("login:" + info.channel_userid + "," + info.channel_username + "," + info.channel_token + "," + info.channel_deviceid);
        }

        @Override
        public void onLoginFailed(String code, String msg, String channelCode) {
            heard.add("loginFailed:" + code);
        }

        @Override
        public void onLogoutSuccess(String msg) {
            heard.add("logout:" + msg);
        }
    };

    @Before
    public void loadPlugin() throws Exception {
        // Each class must declare a static field named instance, or getDeclaredField throws
        // NoSuchFieldException and the test fails.
        for (Class<?> c : new Class<?>[]{com.quicksdk.QuickSDK.class, Sdk.class, User.class, Payment.class, JuHeSdk.class}) {
            java.lang.reflect.Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Set before the container is made, since the failure case in the first test depends on
        // whether a current activity is present.
        JuHeSdk.getInstance().setCurrentActivity(activity);
        container = new JuHeSdkContainer_QuickSDK();
    }

    /**
     * doChannelInit comes before onCreate; Sdk's lifecycle list therefore starts with the onCreate
     * sent here.
     */
    private void init(JuHeSdkContainer_QuickSDK plugin) {
        plugin.doChannelInit(activity, new OnInitCallBack() {
            @Override
            public void onInitSuccess(String msg) {
                heard.add("init");
            }

            @Override
            public void onInitFailed(String msg) {
                heard.add("initFailed:" + msg);
            }
        });
        plugin.onCreate(activity);
    }

    /** Inits the plug-in and waits for its init callback. */
    private void ready() throws InterruptedException {
        init(container);
        waitFor("init");
        // Clearing after init leaves heard holding only what the test itself triggers.
        heard.clear();
    }

    /**
     * Polls up to 60 times at 50 ms (about 3 s) and returns quietly on timeout, so the assertion
     * after it reports the failure.
     */
    private void waitFor(String what) throws InterruptedException {
        for (int i = 0; i < 60 && !heard.contains(what); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void initSuccessArrivesOnlyOnceQuickSdkInitSucceededAndAFailureIsReported() throws Exception {
        // With no current activity, init reports only the missing product code or key, with no
        // success.
        JuHeSdk.getInstance().setCurrentActivity(null);
        init(new JuHeSdkContainer_QuickSDK());
        waitFor("initFailed:missing product code or key");
        assertEquals("no product code or key: init fails", Collections.singletonList("initFailed:missing product code or key"), heard);
        heard.clear();

        // With the activity restored, init on the shared container reports success exactly once.
        JuHeSdk.getInstance().setCurrentActivity(activity);
        init(container);
        waitFor("init");
        assertEquals(Collections.singletonList("init"), heard);
    }

    @Test
    public void loginLogoutAndSwitchReachTheGame() throws Exception {
        ready();
        container.doChannelLogin(loginCallback);
        // Read with no wait, so login reports at once: uid 1, name quick_user1, a 36-character
        // token of hex digits and hyphens, and device id QuickSDKsdk.
        assertTrue(heard.get(0).matches("login:1,quick_user1,[-0-9a-f]{36},QuickSDKsdk"));
        // Both calls pass a null callback, yet each reaches loginCallback's onLogoutSuccess,
        // giving two logout lines at indexes 1 and 2.
        container.doChannelLogout(null);
        container.doChannelSwitchAccount(null);
        assertEquals(Arrays.asList("logout:注销成功", "logout:注销成功"), heard.subList(1, 3));
    }

    @Test
    public void payUsesTheSubmittedRoleAndReportsUnpaid() throws Exception {
        ready();
        // The role is submitted first so the payment's role info can come from it.
        container.doChannelSubmitGameData(new JuHeGameData("s1", "一区", "r1", "hero", "10", "1700000000"), JuHeConstants.JUHE_DATA_ROLE_LOGIN);
        container.doChannelPay(new JuHePayInfo("jh-1", "p1", "60元宝", "6"), new OnPayCallBack() {
            @Override
            public void onPaySuccess(String msg) {
                heard.add("paid");
            }

            @Override
            public void onPayFailed(String code, String msg, String extra) {
                heard.add("payFailed:" + code + "," + msg);
            }
        });
        Payment payment = Payment.getInstance();
        // The JuHe order id fills both cpOrderID and extrasParams.
        assertEquals("jh-1", payment.orderInfo.cpOrderID);
        assertEquals("jh-1", payment.orderInfo.extrasParams);
        // "60元宝" arrives as goods name "元宝", and the amount 6 comes from "6".
        assertEquals("元宝", payment.orderInfo.goodsName);
        assertEquals(6, payment.orderInfo.amount);
        assertEquals("r1", payment.roleInfo.gameRoleID);
        assertEquals("10", payment.roleInfo.gameUserLevel);
        // The pay reports failure -3 with 支付失败 at once, with no success callback.
        assertEquals(Collections.singletonList("payFailed:-3,支付失败"), heard);
    }

    @Test
    public void onlyCreateRolePassesTrueAndUnknownTypesSendNothing() throws Exception {
        ready();
        JuHeGameData data = new JuHeGameData("s1", "一区", "r1", "hero", "1", "1700000000");
        // CREATE_ROLE sets isCreateRole true and passes the creation time; ROLE_LEVELUP sets it
        // back to false.
        container.doChannelSubmitGameData(data, JuHeConstants.JUHE_DATA_CREATE_ROLE);
        assertTrue(User.getInstance().isCreateRole);
        assertEquals("1700000000", User.getInstance().roleInfo.roleCreateTime);
        container.doChannelSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
        assertFalse(User.getInstance().isCreateRole);
        // roleInfo is cleared first, so its staying null proves that an unknown type submits
        // nothing.
        User.getInstance().roleInfo = null;
        container.doChannelSubmitGameData(data, "other");
        assertNull(User.getInstance().roleInfo);
    }

    @Test
    public void exitAsksFirstAndItsConfirmEndsTheGame() throws Exception {
        ready();
        container.doChannelAppExit(new OnAppExitCallBack() {
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // checkExit records the status and throws, so System.exit cannot end the test JVM. The
        // empty checkPermission lets the manager be installed and later restored. The expected
        // SecurityException is swallowed, and finally puts back the previous manager.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                heard.add("exit:" + status);
                throw new SecurityException("the test JVM stays");
            }
        });
        try {
            // The positive button finishes the activity and calls exit with status 0, recorded as
            // "exit:0".
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList("exit:0"), heard);
    }

    @Test
    public void lifecycleCallsReachQuickSdk() throws Exception {
        ready();
        // Sdk records each forwarded call by name; the leading onCreate in its list comes from
        // ready().
        container.onStart(activity);
        container.onResume(activity);
        container.onPause(activity);
        container.onStop(activity);
        container.onRestart(activity);
        container.onNewIntent(new Intent());
        container.onActivityResult(1, 2, null);
        container.onDestroy(activity);
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent", "onActivityResult", "onDestroy"),
                Sdk.getInstance().lifecycle);
    }
}
