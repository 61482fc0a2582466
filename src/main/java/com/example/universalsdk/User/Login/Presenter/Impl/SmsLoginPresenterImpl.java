/*
 * Runs SMS code login: it checks the phone and code formats on the calling thread, then makes the
 * network call on the shared single-thread executor, and on success hands account, password, user
 * id and token to a fresh UserLoginPresenterImpl's loginStep2. It implements UserLoginModelVIew
 * itself so it can serve as that presenter's view. In that role it forwards success and
 * remote-login requests to the SmsLoginModelView and turns dialog requests into showLoginError on
 * the UI thread.
 */
package com.example.universalsdk.User.Login.Presenter.Impl;

import android.app.Activity;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonBoolCallback;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.Login.Mapper.SmsLoginMapper;
import com.example.universalsdk.User.Login.Model.Impl.LoginModelImpl;
import com.example.universalsdk.User.Login.Presenter.SmsLoginPresenter;
import com.example.universalsdk.User.Login.ViewModel.SmsLoginModelView;
import com.example.universalsdk.User.Login.ViewModel.UserLoginModelVIew;

/**
 * 手机号验证码登录，登录后的流程与帐号密码登录相同
 */
public class SmsLoginPresenterImpl implements SmsLoginPresenter, UserLoginModelVIew {
    private SmsLoginModelView modelView;
    private Activity activity;

    public SmsLoginPresenterImpl(SmsLoginModelView modelView, Activity activity) {
        this.modelView = modelView;
        this.activity = activity;
    }

    @Override
    public void startSmsLogin(final String phone, final String code) {
        // Requires exactly eleven ASCII digits: an 11-digit string passes, while one with a
        // leading "+86" or spaces fails. A null value is rejected before matching.
        if (phone == null || !phone.matches("[0-9]{11}")) {
            showDialog(activity.getResources().getString(MResource.getIdByName(activity, "string", "notice_rightPhone")), null);
            return;
        }
        // Requires exactly six digits, the same length that CodeNumberLayout caps its input at.
        if (code == null || !code.matches("[0-9]{6}")) {
            showDialog(activity.getResources().getString(MResource.getIdByName(activity, "string", "notice_rightCode")), null);
            return;
        }
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SmsLoginMapper mapper = new LoginModelImpl().getSmsLoginMapper(phone, code, CommonStatus.getInstance().getGameStatus().sdk_version);
                // Any status other than 1 counts as failure, and the server's message is shown
                // instead of continuing.
                if (mapper.getStatus() != 1) {
                    showDialog(mapper.getReturn_msg(), null);
                    return;
                }
                // Passes false for isRegister, so loginStep2 still applies the remote-login check
                // to SMS logins.
                new UserLoginPresenterImpl(SmsLoginPresenterImpl.this, activity)
                        .loginStep2(mapper.getAccount(), mapper.getPassword(), mapper.getUser_id(), mapper.getToken(), false);
            }
        });
    }

    /**
     * Reached through UserLoginPresenterImpl.onSuccess once the shared login steps finish.
     */
    @Override
    public void onUserLoginSuccess(String account, String user_id, String token) {
        modelView.onSmsLoginSuccess(account, user_id, token);
    }

    @Override
    public void toRemoteLoginFragment(String userId, String token, String account, String phone, CommonBoolCallback callback) {
        modelView.toRemoteLoginFragment(userId, token, account, phone, callback);
    }

    @Override
    public void showDialog(final String msg, CommonBoolCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                modelView.showLoginError(msg);
            }
        });
    }
}
