/*
 * Checks LaunchActivity under Robolectric in four cases: with the three permissions granted it
 * shows the splash image and starts AppActivity, then finishes; offline it shows a retry dialog
 * and starts nothing until a retry finds a network; with permissions missing it requests them with
 * code 100 and goes on only when that code reports all three granted; and after resume the decor
 * view carries the immersive full-screen flags. The helpers set permission and network state
 * before setup(), so the activity sees them from onCreate on.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.qsqzb.az.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static void setOnline(Context context, boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is a connected Wi-Fi NetworkInfo and offline a null active network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The network is set on the controller's activity before setup(), because setup() runs the
     * create, start and resume steps and the activity would otherwise check connectivity before it
     * is switched off.
     */
    private static LaunchActivity launchOffline() {
        grantPermissions();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class);
        setOnline(controller.get(), false);
        return controller.setup().get();
    }

    private static void assertStartedGame(LaunchActivity activity) {
        // Runs the tasks waiting on the main looper first, so a start posted there by the activity
        // has happened before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineLaunchShowsSplashAndStartsTheGame() {
        grantPermissions();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.juhe_splash_imageview)).getDrawable());
        assertStartedGame(activity);
    }

    @Test
    public void offlineLaunchAsksToRetryUntilTheNetworkIsBack() {
        LaunchActivity activity = launchOffline();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前无网络连接，请检查设置后重试", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        setOnline(activity, true);
        // The network is switched on before the retry is pressed, so the retry finds it and the
        // game starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertStartedGame(activity);
    }

    @Test
    public void missingPermissionsAreAskedForAndOnlyAllGrantedGoesOn() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // getNextStartedActivity removes the intent it returns, so the first call gives the
        // permission request and the second returns null, which shows the game was not started
        // alongside it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        String[] permissions = request.requestedPermissions;
        int granted = PackageManager.PERMISSION_GRANTED;
        // One denial under code 100, and a full grant under another code (7), must both leave the
        // activity waiting; only code 100 with all three granted goes on.
        activity.onRequestPermissionsResult(100, permissions, new int[]{granted, PackageManager.PERMISSION_DENIED, granted});
        activity.onRequestPermissionsResult(7, permissions, new int[]{granted, granted, granted});
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onRequestPermissionsResult(100, permissions, new int[]{granted, granted, granted});
        assertStartedGame(activity);
    }

    @Test
    public void resumeHidesTheSystemBars() {
        LaunchActivity activity = launchOffline();
        // The expected value is the exact OR of all six flags, so a missing or extra flag fails
        // the test.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
