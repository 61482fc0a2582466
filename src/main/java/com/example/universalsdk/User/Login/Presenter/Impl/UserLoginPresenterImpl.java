/*
 * Drives account-password login. startPassLogin calls the login model on the shared single-thread
 * executor and, on status 1, continues into loginStep2, which SmsLoginPresenterImpl also calls
 * directly. loginStep2 saves the credentials locally, then either detours through the view's
 * remote-login verification or goes straight to commonLoginStep3. That step reports back through
 * this class as OnLoginFinishedListener. Success is forwarded to the view as is, while errors are
 * posted to the UI thread as dialogs.
 */
package com.example.universalsdk.User.Login.Presenter.Impl;

import android.app.Activity;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonBoolCallback;
import com.example.universalsdk.User.Login.Mapper.AccountLoginMapper;
import com.example.universalsdk.User.Login.Model.Impl.LoginModelImpl;
import com.example.universalsdk.User.Login.Presenter.OnLoginFinishedListener;
import com.example.universalsdk.User.Login.Presenter.UserLoginPresenter;
import com.example.universalsdk.User.Login.ViewModel.UserLoginModelVIew;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

public class UserLoginPresenterImpl implements UserLoginPresenter, OnLoginFinishedListener {
    /**
     * One model instance per presenter, used both by the executor task and by loginStep2.
     */
    private final LoginModelImpl loginModel = new LoginModelImpl();
    private UserLoginModelVIew modelView;
    private Activity activity;

    public UserLoginPresenterImpl(UserLoginModelVIew modelView, Activity activity) {
        this.modelView = modelView;
        this.activity = activity;
    }

    /**
     * isRegister只在注册后立即登录时为true：帐号刚在本机注册，不做异地登录检测
     */
    @Override
    public void startPassLogin(final String account, final String pass, final boolean isRegister) {
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AccountLoginMapper mapper = loginModel.getAccountLoginMapper(account, pass, CommonStatus.getInstance().getGameStatus().sdk_version);
                if (mapper.getStatus() != 1) {
                    onError(mapper.getReturn_msg());
                    return;
                }
                // Passes the password the user typed, not a value from the response, so that one
                // is what gets saved.
                loginStep2(mapper.getAccount(), pass, mapper.getUser_id(), mapper.getToken(), isRegister);
            }
        });
    }

    /**
     * 保存帐号；开启验证且本机未验证过该用户时先走异地登录，否则获取用户信息完成登录。在工作线程调用
     */
    public void loginStep2(final String account, String pass, final String user_id, final String token, boolean isRegister) {
        // Runs before the remote-login check, so the account is saved even when verification
        // follows.
        SaveInfoUtils.getInstance().SaveAccountInfo(account, pass);
        // All three conditions must hold for the detour: this is not a fresh registration,
        // verification is enabled (any status other than 0), and there is no remote_login row for
        // this user.
        if (!isRegister && CommonStatus.getInstance().getSdkResources().getInitMapper().getVerification_status() != 0
                && SaveInfoUtils.getInstance().isRemoteLogin(user_id)) {
            // Fetched on the worker thread. The view treats a null or blank phone as no phone
            // bound.
            String phone = loginModel.getUserPhone(user_id).getPhone();
            modelView.toRemoteLoginFragment(user_id, token, account, phone, new CommonBoolCallback() {
                @Override
                public void callback(boolean isBol) {
                    // Only a true result continues to commonLoginStep3. A false result ends here
                    // with no further callback.
                    if (isBol) {
                        loginModel.commonLoginStep3(user_id, account, token, activity, UserLoginPresenterImpl.this);
                    }
                }
            });
            // Returns so that commonLoginStep3 is not also called on the direct path below.
            return;
        }
        loginModel.commonLoginStep3(user_id, account, token, activity, this);
    }

    @Override
    public void onSuccess(String account, String user_id, String token) {
        // Not switched to the UI thread here; the fragment's onUserLoginSuccess does that itself.
        modelView.onUserLoginSuccess(account, user_id, token);
    }

    @Override
    public void onError(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                modelView.showDialog(msg, null);
            }
        });
    }
}
