/*
 * Covers registration by account and by SMS, the agreement page and the forgot-password flow, all
 * started from the login form. A successful registration saves a picture of the account card and
 * then logs in. The server's agreement text ends with an image that cannot be decoded, and the
 * page must still show the text. Further tests rebuild views, or leave a screen while its request
 * is held back, and expect nothing to break.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.universalsdk.User.ForgetPass.View.BaseForgetPassView;
import com.example.universalsdk.User.ForgetPass.View.RetrievePassSetPass;
import com.example.universalsdk.User.Login.UI.BaseLoginView;
import com.example.universalsdk.User.Register.UI.AgreementFullView;
import com.example.universalsdk.User.Register.UI.BaseRegisterView;
import com.example.universalsdk.standin.SdkServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Register, agreement and forget-password screens, all reached from the password form. */
public class RegisterTest extends SdkTestBase {

    /** The agreement text ends with an image whose bytes can't be decoded. */
    @Override
    protected SdkServer newServer() throws Exception {
        // A real temporary file holding text bytes, so the image URL resolves but decoding it
        // yields nothing.
        final File notAnImage = File.createTempFile("agreement", ".bin");
        Files.write(notAnImage.toPath(), "not an image".getBytes());
        notAnImage.deleteOnExit();
        return new SdkServer() {
            @Override
            protected JSONObject answer(String key, Map<String, String> p) throws JSONException {
                JSONObject reply = super.answer(key, p);
                // Only the protocol reply is changed; every other key passes through unchanged.
                return key.equals("initial/get_protocol") ? reply.put("data", reply.getString("data") + "<img src=\"" + notAnImage.toURI() + "\">") : reply;
            }
        };
    }

    private UniversalActivity registerPage(int registerStatus) throws Exception {
        // login_status 2 opens the password form, which has the register button; register_status
        // then picks the register form, with 1 meaning both types, defaulting to SMS, and 2
        // meaning account only.
        server.initData.put("login_status", 2).put("register_status", registerStatus);
        UniversalActivity page = openLogin();
        click(page, "registerButton");
        assertTrue(shown(page) instanceof BaseRegisterView);
        return page;
    }

    private void savedCardAndLoggedIn(UniversalActivity page, String account) {
        assertEquals("帐号密码已截图保存到相册", notice());
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one picture is expected, so a registration must save one card and no more.
        assertEquals(1, pictures.length);
        closeNotice();
        loggedInAs(page, account);
    }

    @Test
    public void accountRegisterChecksThePasswordTwiceThenLogsIn() throws Exception {
        UniversalActivity page = registerPage(2);
        edit(page, "accountRegister_accountEdit").setText("newbie01");
        edit(page, "accountRegister_passEdit").setText("abc123");
        // The passwords differ in their last character, which is enough for the check to stop the
        // request before the server sees it.
        edit(page, "accountRegister_passAgainEdit").setText("abc124");
        click(page, "accountRegister_registerButton");
        assertEquals("两次输入的密码不一致", notice());
        assertFalse(server.accounts.containsKey("newbie01"));
        closeNotice();

        edit(page, "accountRegister_passAgainEdit").setText("abc123");
        click(page, "accountRegister_registerButton");
        savedCardAndLoggedIn(page, "newbie01");
    }

    @Test
    public void smsRegisterWithTheSentCodeLogsIn() throws Exception {
        // With register_status 1 the SMS form is the one shown.
        UniversalActivity page = registerPage(1);
        edit(page, "smsRegister_phoneEdit").setText("13800000009");
        click(page, "sendSms");
        closeNotice();
        // The code is read from the test server's outbox, keyed by phone number.
        edit(page, "smsRegister_codeEdie").setText(server.outbox.get("13800000009"));
        edit(page, "smsRegister_passEdit").setText("abc123");
        edit(page, "smsRegister_passAgainEdit").setText("abc123");
        click(page, "smsRegister_registerButton");
        savedCardAndLoggedIn(page, "13800000009");
    }

    /** Real image decoding, as on a device: bytes that are no image decode to nothing. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void theAgreementLinkShowsTheServersTextAndGoesBack() throws Exception {
        UniversalActivity page = openLogin();
        // The agreement link is a ClickableSpan inside this TextView's text; the span covering
        // characters 9 to 10 is the one tapped.
        TextView agree = (TextView) view(page, "agreement_agree");
        ((Spanned) agree.getText()).getSpans(9, 10, ClickableSpan.class)[0].onClick(agree);
        settle();
        AgreementFullView full = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AgreementFullView) {
                full = (AgreementFullView) fragment;
            }
        }
        assertEquals("隐私协议", ((TextView) full.getView().findViewById(id(page, "agreement_detail_title"))).getText().toString());
        TextView content = full.getView().findViewById(id(page, "agreementFull_content"));
        // The content loads off the main thread, so the loop polls up to 100 times, 20 ms apart,
        // about two seconds in all, until text appears.
        for (int i = 0; i < 100 && content.getText().length() == 0; i++) {
            Thread.sleep(20);
            settle();
        }
        // The undecodable image must not stop the rest of the agreement text from being shown.
        assertTrue(content.getText().toString().contains("使用本游戏即表示同意本协议。"));

        full.getView().findViewById(id(page, "agreementFull_backButton")).performClick();
        settle();
        // Going back removes the agreement fragment and leaves the login form showing.
        assertFalse(full.isAdded());
        assertTrue(shown(page) instanceof BaseLoginView);
    }

    @Test
    public void theRegisterAndForgetPasswordScreensSurviveTheirViewsBeingRebuilt() throws Exception {
        server.register("player01", "pass123", "13800000005");
        UniversalActivity page = registerPage(1);
        rebuild(page);
        // After the rebuild, the register screen holds exactly two child fragments.
        assertEquals(2, shown(page).getChildFragmentManager().getFragments().size());
        click(page, "agreement_backLoginButton");
        click(page, "forgetPassButton");
        // The forget-password screen is rebuilt as well, before its verify step is used.
        rebuild(page);
        edit(page, "retrievePassVerifyAccount_accountEdit").setText("player01");
        click(page, "retrievePassVerifyAccount_Button");
        // Verifying an existing account moves the forget-password screen on to its set-password
        // step.
        assertTrue(shown(page).getChildFragmentManager().getFragments().get(0) instanceof RetrievePassSetPass);
    }

    /** Taps the button, then the way back before the request is answered. */
    private void tapThenLeaveBeforeTheReply(UniversalActivity page, String button, String back) {
        // Holds the worker so the request stays unanswered, taps back, and idles the main looper
        // so the back navigation finishes before the reply arrives.
        CountDownLatch worker = holdWorker();
        view(page, button).performClick();
        view(page, back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        worker.countDown();
        settle();
        // Whatever the late reply does, the login form must be the screen left showing.
        assertTrue(shown(page) instanceof BaseLoginView);
    }

    @Test
    public void leavingAScreenWhileItsRequestWaitsCrashesNothing() throws Exception {
        server.register("player01", "pass123", "13800000005");
        UniversalActivity page = registerPage(1);
        edit(page, "smsRegister_phoneEdit").setText("13800000009");
        // Every field is filled, so tapping register really sends a request that can be held.
        edit(page, "smsRegister_codeEdie").setText("000000");
        edit(page, "smsRegister_passEdit").setText("abc123");
        edit(page, "smsRegister_passAgainEdit").setText("abc123");
        tapThenLeaveBeforeTheReply(page, "smsRegister_registerButton", "agreement_backLoginButton");

        // The forget-password screen is entered again for each case, because the previous case
        // left it.
        click(page, "forgetPassButton");
        edit(page, "retrievePassVerifyAccount_accountEdit").setText("player01");
        tapThenLeaveBeforeTheReply(page, "retrievePassVerifyAccount_Button", "baseForgetPass_backButton");

        click(page, "forgetPassButton");
        edit(page, "retrievePassVerifyAccount_accountEdit").setText("player01");
        // This verify is allowed to finish, to reach the set-password step whose confirm is then
        // held back.
        click(page, "retrievePassVerifyAccount_Button");
        edit(page, "retrievePassSetPass_codeEdit").setText("000000");
        edit(page, "retrievePassSetPass_passEdit").setText("newpass1");
        edit(page, "retrievePassSetPass_passAgainEdit").setText("newpass1");
        tapThenLeaveBeforeTheReply(page, "retrievePassSetPass_confirmButton", "baseForgetPass_backButton");
        // Late replies to all three screens must reach no view that has been torn down.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void aForgottenPasswordIsResetBySms() throws Exception {
        server.initData.put("login_status", 2);
        server.register("player01", "pass123", "13800000005");
        UniversalActivity page = openLogin();
        click(page, "forgetPassButton");
        assertTrue(shown(page) instanceof BaseForgetPassView);
        edit(page, "retrievePassVerifyAccount_accountEdit").setText("nobody1");
        click(page, "retrievePassVerifyAccount_Button");
        // An unknown account is reported by toast, and the screen stays on the verify step.
        assertEquals("帐号不存在", ShadowToast.getTextOfLatestToast());

        edit(page, "retrievePassVerifyAccount_accountEdit").setText("player01");
        click(page, "retrievePassVerifyAccount_Button");
        assertTrue(shown(page).getChildFragmentManager().getFragments().get(0) instanceof RetrievePassSetPass);
        click(page, "sendSms");
        closeNotice();
        edit(page, "retrievePassSetPass_codeEdit").setText(server.outbox.get("13800000005"));
        edit(page, "retrievePassSetPass_passEdit").setText("newpass1");
        edit(page, "retrievePassSetPass_passAgainEdit").setText("newpass1");
        click(page, "retrievePassSetPass_confirmButton");
        // A reset reports success by toast and returns to the login form.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page) instanceof BaseLoginView);

        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("newpass1");
        // Logging in with the new password proves the server stored the reset.
        click(page, "userLogin_loginButton");
        loggedInAs(page, "player01");
    }
}
