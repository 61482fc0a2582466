/*
 * Prints one pass through the QuickSDK plug-in as the JuHe SDK would drive it, each line starting
 * with "> ". It sets the current activity, calls doChannelInit then onCreate, and waits until init
 * succeeds. It then logs in, submits create-role data, pays and opens the exit dialog, answering
 * its negative button. No singletons are reset here, so the run relies on a fresh JVM state.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeSdkContainer_QuickSDK;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Plays the JuHe SDK's part for the QuickSDK plug-in (both SDKs are stand-ins): current activity,
 * doChannelInit then onCreate, login, submit data, pay, exit. The exit dialog is answered 取消,
 * since 确定 ends the process. Run:
 * mvn -q test -Dtest=ChannelExample -Dsurefire.failIfNoSpecifiedTests=false | grep '^>'
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelExample {

    /**
     * The "> " prefix lets grep pick these lines out of the test output.
     */
    private static void say(String line) {
        System.out.println("> " + line);
    }

    @Test
    public void example() throws Exception {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        JuHeSdk.getInstance().setCurrentActivity(activity);
        JuHeSdkContainer_QuickSDK container = new JuHeSdkContainer_QuickSDK();
        // A one-element array, so the anonymous callback can set the flag from inside the
        // effectively-final local.
        final boolean[] ready = {false};
        container.doChannelInit(activity, new OnInitCallBack() {
            @Override
            public void onInitSuccess(String msg) {
                ready[0] = true;
            }

            @Override
            public void onInitFailed(String msg) {
                say("channel init failed: " + msg);
            }
        });
        container.onCreate(activity);
        // Waits with no time limit; only onInitSuccess ends the loop, while a failure is printed
        // and the wait continues.
        while (!ready[0]) {
            Thread.sleep(100);
        }
        // The channel SDK version is read only after init has reported success.
        say("channel " + container.getChannelSdkVersion() + " is ready");

        container.doChannelLogin(new OnChannelLoginCallback() {
            @Override
            public void onLoginSuccess(ChannelUserInfo info) {
                say("login: uid " + info.channel_userid + ", name " + info.channel_username);
            }

            @Override
            public void onLoginFailed(String code, String msg, String channelCode) {
                say("login failed: " + msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                say("logout: " + msg);
            }
        });
        // Create-role data with level "1" and its creation time, sent after login as in the test's
        // role flow.
        container.doChannelSubmitGameData(new JuHeGameData("s1", "一区", "r1", "hero", "1", "1700000000"), JuHeConstants.JUHE_DATA_CREATE_ROLE);
        say("role data submitted");
        // Whichever callback the pay reports through prints its result; the test expects the
        // failure path with code -3.
        container.doChannelPay(new JuHePayInfo("jh-1", "p1", "60元宝", "6"), new OnPayCallBack() {
            @Override
            public void onPaySuccess(String msg) {
                say("pay: " + msg);
            }

            @Override
            public void onPayFailed(String code, String msg, String extra) {
                say("pay: " + code + " " + msg);
            }
        });
        container.doChannelAppExit(new OnAppExitCallBack() {
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        say("exit dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        // The negative button is used because the positive one ends the process. Idling the main
        // looper runs whatever the click posted before the final line prints.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        say("exit cancelled");
    }
}
