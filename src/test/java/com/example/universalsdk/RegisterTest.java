package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.universalsdk.User.ForgetPass.View.BaseForgetPassView;
import com.example.universalsdk.User.ForgetPass.View.RetrievePassSetPass;
import com.example.universalsdk.User.Login.UI.BaseLoginView;
import com.example.universalsdk.User.Register.UI.AgreementFullView;
import com.example.universalsdk.User.Register.UI.BaseRegisterView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Register, agreement and forget-password screens, all reached from the password form. */
public class RegisterTest extends SdkTestBase {

    private UniversalActivity registerPage(int registerStatus) throws Exception {
        server.initData.put("login_status", 2).put("register_status", registerStatus);
        UniversalActivity page = openLogin();
        click(page, "registerButton");
        assertTrue(shown(page) instanceof BaseRegisterView);
        return page;
    }

    private void savedCardAndLoggedIn(UniversalActivity page, String account) {
        assertEquals("帐号密码已截图保存到相册", notice());
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        closeNotice();
        loggedInAs(page, account);
    }

    @Test
    public void accountRegisterChecksThePasswordTwiceThenLogsIn() throws Exception {
        UniversalActivity page = registerPage(2);
        edit(page, "accountRegister_accountEdit").setText("newbie01");
        edit(page, "accountRegister_passEdit").setText("abc123");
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
        UniversalActivity page = registerPage(1);
        edit(page, "smsRegister_phoneEdit").setText("13800000009");
        click(page, "sendSms");
        closeNotice();
        edit(page, "smsRegister_codeEdie").setText(server.outbox.get("13800000009"));
        edit(page, "smsRegister_passEdit").setText("abc123");
        edit(page, "smsRegister_passAgainEdit").setText("abc123");
        click(page, "smsRegister_registerButton");
        savedCardAndLoggedIn(page, "13800000009");
    }

    @Test
    public void theAgreementLinkShowsTheServersTextAndGoesBack() throws Exception {
        UniversalActivity page = openLogin();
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
        for (int i = 0; i < 100 && content.getText().length() == 0; i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(content.getText().toString().contains("使用本游戏即表示同意本协议。"));

        full.getView().findViewById(id(page, "agreementFull_backButton")).performClick();
        settle();
        assertFalse(full.isAdded());
        assertTrue(shown(page) instanceof BaseLoginView);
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
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page) instanceof BaseLoginView);

        edit(page, "userLogin_accountEdit").setText("player01");
        edit(page, "userLogin_passEdit").setText("newpass1");
        click(page, "userLogin_loginButton");
        loggedInAs(page, "player01");
    }
}
