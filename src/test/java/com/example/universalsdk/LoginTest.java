/*
 * Covers the login screens against the test server. Password login uses a saved account picked
 * from a dialog and has agreement and wrong-password checks. Saved accounts can be deleted, and
 * the screen survives its view being rebuilt. SMS login sends a code, counts down and logs in.
 * Auto-login runs after three seconds, and a new device is verified by SMS or, when the account
 * has no phone, gets only a notice. Two tests hold the background worker to check that leaving a
 * screen early crashes nothing.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.universalsdk.User.Login.UI.AutoLoginFragment;
import com.example.universalsdk.User.Login.UI.BaseLoginView;
import com.example.universalsdk.User.Login.UI.RemoteLoginView;
import com.example.universalsdk.User.Login.View.CodeNumberLayout;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends SdkTestBase {

    private UniversalActivity passwordFormWithSavedAccount() throws Exception {
        // login_status 2 selects the pure account/password form.
        server.initData.put("login_status", 2);
        server.register("player01", "pass123", "");
        init();
        SaveInfoUtils.getInstance().SaveAccountInfo("player02", "pass456");
        // Saved last, player01 becomes the newest entry, which the auto-login screen shows and row
        // 0 of the account list holds.
        SaveInfoUtils.getInstance().SaveAccountInfo("player01", "pass123");
        UniversalSDK.getInstance().login(record("login"));
        UniversalActivity page = openedPage();
        assertTrue(shown(page) instanceof AutoLoginFragment);
        // With a saved account, login first opens the auto-login screen; changing account is the
        // way onto the password form.
        click(page, "autoLogin_changeAccountButton");
        assertTrue(shown(page) instanceof BaseLoginView);
        return page;
    }

    private ListView savedAccountList(UniversalActivity page) {
        click(page, "userLogin_selectAccount");
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id(page, "accountSelectionList"));
    }

    @Test
    public void passwordLoginWithAPickedSavedAccount() throws Exception {
        UniversalActivity page = passwordFormWithSavedAccount();
        ListView list = savedAccountList(page);
        // Picking row 0 (player01) fills in its saved password as well as the account.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("pass123", edit(page, "userLogin_passEdit").getText().toString());
        click(page, "userLogin_loginButton");
        loggedInAs(page, "player01");
    }

    @Test
    public void passwordLoginNeedsTheAgreementAndTheRightPassword() throws Exception {
        UniversalActivity page = passwordFormWithSavedAccount();
        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("wrong1");
        // This tap leaves the agreement unchecked, so login is refused before any request; the
        // second tap checks it again.
        click(page, "agreement_check");
        click(page, "userLogin_loginButton");
        assertEquals("请先阅读并勾选同意协议", notice());
        closeNotice();

        click(page, "agreement_check");
        click(page, "userLogin_loginButton");
        assertEquals("帐号或密码错误", notice());
        // A wrong password shows a notice but keeps the page open for another try.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSavedAccountIsDeletedOnceEvenWhenTappedTwice() throws Exception {
        UniversalActivity page = passwordFormWithSavedAccount();
        ListView list = savedAccountList(page);
        View delete = list.getAdapter().getView(0, null, list).findViewById(id(page, "accountSelection_deleteButton"));
        delete.performClick();
        // The second tap on the same row's delete button must not remove a second account.
        delete.performClick();
        settle();
        assertEquals(1, SaveInfoUtils.getInstance().getUserInfo().size());
        assertEquals("player02", SaveInfoUtils.getInstance().getUserInfo().get(0).getUsername());
        list.getAdapter().getView(0, null, list).findViewById(id(page, "accountSelection_deleteButton")).performClick();
        settle();
        // Deleting the last account makes the store return null again, as before any save.
        assertNull(SaveInfoUtils.getInstance().getUserInfo());
    }

    @Test
    public void theLoginScreenSurvivesItsViewBeingRebuilt() throws Exception {
        UniversalActivity page = passwordFormWithSavedAccount();
        // After the fragment's view is rebuilt, its fields and login button must still be wired
        // up.
        rebuild(page);
        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("pass123");
        click(page, "userLogin_loginButton");
        loggedInAs(page, "player01");
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        // Default init data opens the SMS form.
        UniversalActivity page = openLogin();
        EditText phone = edit(page, "smsLoginAndRegister_phoneEdit");
        // Seven digits: the form accepts only 11-digit numbers and sends nothing.
        phone.setText("1380000");
        click(page, "sendSms");
        assertEquals("请输入正确的11位手机号码", notice());
        closeNotice();

        phone.setText("13800000002");
        click(page, "sendSms");
        assertEquals("验证码已发送", notice());
        // One second after sending, the button is disabled and shows the remaining seconds, for
        // example 59秒, which is why the pattern allows 50 to 59.
        passTime(1);
        Button send = (Button) view(page, "sendSms");
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("5[0-9]秒"));

        CodeNumberLayout code = (CodeNumberLayout) view(page, "smsLoginAndRegister_codeEdit");
        ((EditText) code.getChildAt(0)).setText(server.outbox.get("13800000002"));
        click(page, "smsLogin_LoginButton");
        loggedInAs(page, "13800000002");
    }

    @Test
    public void sendingTwiceBeforeTheReplyThenLeavingStopsEveryCountdown() {
        UniversalActivity page = openLogin();
        edit(page, "smsLoginAndRegister_phoneEdit").setText("13800000002");
        CountDownLatch worker = holdWorker();
        view(page, "sendSms").performClick();
        view(page, "sendSms").performClick();
        worker.countDown();
        settle();
        pageController.pause().stop().destroy();
        passTime(61);
        // Any timer still ticking into a destroyed page would show up here as a crash.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void theLastSavedAccountLogsInAfterThreeSeconds() throws Exception {
        server.register("player01", "pass123", "");
        init();
        SaveInfoUtils.getInstance().SaveAccountInfo("player01", "pass123");
        UniversalSDK.getInstance().login(record("login"));
        UniversalActivity page = openedPage();
        assertEquals("player01", ((TextView) view(page, "autoLogin_accountText")).getText().toString());
        // At two seconds auto-login has not fired; it fires at the third second.
        passTime(2);
        assertFalse(page.isFinishing());
        passTime(1);
        loggedInAs(page, "player01");
    }

    private UniversalActivity autoLoginOnANewDevice(String phone) throws Exception {
        // A non-zero verification_status turns on the remote-login check; this device has never
        // recorded the user, so it counts as new.
        server.initData.put("verification_status", 1);
        server.register("player01", "pass123", phone);
        init();
        SaveInfoUtils.getInstance().SaveAccountInfo("player01", "pass123");
        UniversalSDK.getInstance().login(record("login"));
        UniversalActivity page = openedPage();
        // Waits out the three-second auto-login before the verification step appears.
        passTime(3);
        return page;
    }

    @Test
    public void aNewDeviceIsVerifiedBySms() throws Exception {
        UniversalActivity page = autoLoginOnANewDevice("13800000003");
        assertTrue(shown(page) instanceof RemoteLoginView);
        // The phone is shown masked, keeping the first three and last four digits: 13800000003
        // becomes 138****0003.
        assertTrue(((TextView) view(page, "remoteLogin_text")).getText().toString().contains("138****0003"));
        click(page, "sendSms");
        closeNotice();
        edit(page, "remoteLogin_edit").setText(server.outbox.get("13800000003"));
        click(page, "remoteLogin_confirmButton");
        loggedInAs(page, "player01");
        // A successful verification records the user id, so this device no longer counts as remote
        // for that user.
        assertFalse(SaveInfoUtils.getInstance().isRemoteLogin(server.accounts.get("player01").get("user_id")));
    }

    @Test
    public void aNewDeviceWithoutPhoneOnlyGetsANotice() throws Exception {
        // An empty phone means there is nothing to verify by SMS: a notice is shown and login then
        // goes ahead.
        UniversalActivity page = autoLoginOnANewDevice("");
        assertEquals("检测到异地登录，您的帐号未绑定手机，请注意帐号安全", notice());
        closeNotice();
        loggedInAs(page, "player01");
    }
}
