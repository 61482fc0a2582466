package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.example.universalsdk.standin.SdkServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.cocos2dx.lua.AppActivity;

/**
 * Starts the SDK server stand-in and the game activity for each test, with the SDK's singletons
 * reset, and drives the screens the way a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity game;
    /** What the game's init and login callbacks received. */
    protected final List<String> gameHeard = new ArrayList<>();
    /** Drives the page openedPage() built last, e.g. to destroy it once it has finished. */
    protected ActivityController<UniversalActivity> pageController;
    /** What any thread threw and nothing caught: on a device, each of these ends the app. */
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handlerBefore;

    protected SdkServer newServer() throws Exception {
        return new SdkServer();
    }

    @Before
    public void startGame() throws Exception {
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                crashes.add(e);
            }
        });
        for (String name : new String[]{"Common.CommonStatus", "Utils.SendHttp", "Utils.BuildParameters", "UniversalSDK",
                "Float.FloatWindowManager", "Float.FloatWindowUtils", "Utils.UserInfoManager.SaveInfoUtils"}) {
            java.lang.reflect.Field field = Class.forName("com.example.universalsdk." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Animations would otherwise run frame by frame on the test clock (AutoLoginFragment's spinner).
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        server = newServer().start();
        for (String key : new String[]{"domain", "subDomain", "JuHeDomain"}) {
            SendHttp.getInstance().getUrlMap().put(key, server.url());
        }
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

    /** Keeps the SDK's worker thread busy until the latch is counted down, so a request can wait. */
    protected CountDownLatch holdWorker() {
        final CountDownLatch latch = new CountDownLatch(1);
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        });
        return latch;
    }

    /** Destroys the shown screen's view and makes it again, as on a return from the back stack. */
    protected void rebuild(UniversalActivity page) {
        Fragment fragment = shown(page);
        page.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        page.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        settle();
    }

    /** Lets the SDK's worker thread and the main looper run until both are quiet. */
    protected void settle() {
        for (int i = 0; i < 8; i++) {
            try {
                CommonStatus.getInstance().singleThreadExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void passTime(int seconds) {
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    protected CommonCallback record(final String tag) {
        return new CommonCallback() {
            @Override
            public void callback(String key, String value) {
                gameHeard.add(tag + ":" + key + "," + value);
            }
        };
    }

    protected void init() {
        UniversalSDK.getInstance().init(game, "100", "200", "300", "game", "promoter", "c2FsdA==", record("init"));
        settle();
    }

    /** Inits the SDK and opens its login page. */
    protected UniversalActivity openLogin() {
        init();
        UniversalSDK.getInstance().login(record("login"));
        return openedPage();
    }

    /** Checks that the screen closed and the sub-account page was asked for with that account. */
    protected UniversalActivity loggedInAs(UniversalActivity page, String account) {
        assertTrue("the login screen closes", page.isFinishing());
        UniversalActivity next = openedPage();
        assertEquals(account, next.getIntent().getStringExtra("account"));
        assertEquals(server.accounts.get(account).get("user_id"), next.getIntent().getStringExtra("pid"));
        return next;
    }

    /**
     * player01 logs in (auto login of its saved account) and picks its sub account "hero" (user id
     * 5001): the game is then logged in with the float shown. Returns the sub-account page.
     */
    protected UniversalActivity loginToGame() throws Exception {
        server.register("player01", "pass123", "13800000001");
        server.subAccounts.put(server.accounts.get("player01").get("user_id"),
                new JSONArray().put(new JSONObject().put("user_id", "5001").put("nickname", "hero")));
        init();
        SaveInfoUtils.getInstance().SaveAccountInfo("player01", "pass123");
        UniversalSDK.getInstance().login(record("login"));
        UniversalActivity page = openedPage();
        passTime(3);
        UniversalActivity subPage = loggedInAs(page, "player01");
        ListView list = (ListView) view(subPage, "baseSubAccount_listView");
        list.getAdapter().getView(0, null, list).performClick();
        settle();
        return subPage;
    }

    /** The UniversalActivity that the game (or another SDK screen) asked for last. */
    protected UniversalActivity openedPage() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no page was opened", intent);
        assertEquals(UniversalActivity.class.getName(), intent.getComponent().getClassName());
        pageController = Robolectric.buildActivity(UniversalActivity.class, intent).setup();
        settle();
        return pageController.get();
    }

    protected static int id(Activity activity, String name) {
        return MResource.getIdByName(activity, "id", name);
    }

    protected static View view(Activity activity, String name) {
        View view = activity.findViewById(id(activity, name));
        assertNotNull(name, view);
        return view;
    }

    /** The EditText of the commonView_edit row with that id. */
    protected static EditText edit(Activity activity, String name) {
        return view(activity, name).findViewById(id(activity, "commonEdit_edit"));
    }

    protected void click(Activity activity, String name) {
        view(activity, name).performClick();
        settle();
    }

    protected static Fragment shown(UniversalActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(id(activity, "universal_content"));
    }

    /** The text of the newest notice dialog; its button closes it. */
    protected String notice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no notice", dialog);
        TextView content = dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", "notifyContentView"));
        return content.getText().toString();
    }

    protected void closeNotice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(MResource.getIdByName(dialog.getContext(), "id", "notifyExitButton")).performClick();
        settle();
    }
}
