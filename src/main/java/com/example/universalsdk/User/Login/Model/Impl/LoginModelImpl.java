/*
 * Runs the login network calls. Each request method posts a parameter map from BuildParameters to
 * a URL looked up in SendHttp's map, then maps the JSON reply onto a mapper class with Gson.
 * commonLoginStep2 saves the credentials and, when verification is enabled and isRemoteLogin
 * reports true, either shows a notice before continuing or passes control to the activity's
 * remote-login view. Otherwise it goes straight to commonLoginStep3, which fetches user info,
 * fills the shared user status and reports to the listener. Network calls run on the calling
 * thread, while UI work is posted with runOnUiThread.
 */
package com.example.universalsdk.User.Login.Model.Impl;

import android.app.Activity;
import android.content.Context;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Mapper.UserInfoMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.User.Login.Mapper.AccountLoginMapper;
import com.example.universalsdk.User.Login.Mapper.RapidLoginMapper;
import com.example.universalsdk.User.Login.Mapper.SmsLoginMapper;
import com.example.universalsdk.User.Login.Mapper.UserPhoneMapper;
import com.example.universalsdk.User.Login.Model.LoginModel;
import com.example.universalsdk.User.Login.Presenter.OnLoginFinishedListener;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginModelImpl implements LoginModel {
    @Override
    public AccountLoginMapper getAccountLoginMapper(final String account, final String pass, final String sdk_version) {

        // The double-brace HashMap is an anonymous subclass whose initializer reads the final
        // parameters; it sends the account, password and sdk_version.
        JSONObject response = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user_login"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("account", account);
                put("password", pass);
                put("sdk_version", sdk_version);
            }
        }));

        return new Gson().fromJson(response.toString(), AccountLoginMapper.class);
    }

    @Override
    public SmsLoginMapper getSmsLoginMapper(final String phone, final String code, final String sdk_version) {

        JSONObject response = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("phone_login"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("phone", phone);
                put("code", code);
                put("sdk_version", sdk_version);
            }
        }));

        return new Gson().fromJson(response.toString(), SmsLoginMapper.class);
    }

    @Override
    public RapidLoginMapper getRapidLoginMapper() {

        // No request-specific fields are added; only what BuildParameters adds to an empty map is
        // sent.
        JSONObject response = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("rapid_register"), BuildParameters.getInstance().startBuild(new HashMap<String, String>()));
        RapidLoginMapper rapidLoginMapper = new Gson().fromJson(response.toString(), RapidLoginMapper.class);
        // Account and password are copied from the nested "data" object. If that object or either
        // key is missing, the exception is swallowed and the mapper keeps only what Gson filled.
        try {
            JSONObject dataJSON = (JSONObject) response.get("data");
            rapidLoginMapper.setAccount(dataJSON.getString("account"));
            rapidLoginMapper.setPassword(dataJSON.getString("password"));
        } catch (Exception e) {
        }
        return rapidLoginMapper;
    }

    private void commonLoginStep2(final String account, final String user_id, final String password, final String token, final Context context, final OnLoginFinishedListener loginFinishedListener) {
        System.out.println("开始存储密码");
        // Credentials are saved before any remote-login check, so they stay stored even when the
        // flow stops below for a prompt or the remote-login view.
        SaveInfoUtils.getInstance().SaveAccountInfo(account, password);
        //检测是否开启了验证，开启时进行异地登录检测
        if (CommonStatus.getInstance().getSdkResources().getInitMapper().getVerification_status() != 0) {
            //判断是否为异地登录
            if (SaveInfoUtils.getInstance().isRemoteLogin(user_id)) {
                // The phone is fetched only for a remote login, which costs one extra request.
                final UserPhoneMapper userPhone = getUserPhone(user_id);
                // A null phone or a blank one such as "  " counts as no bound phone, which leads
                // to the notice dialog.
                if (userPhone.getPhone() == null || userPhone.getPhone().trim().length() == 0) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //没有绑定手机号码时弹窗提示，确认后继续登录
                            NoticeDialog.getInstance().showDialog(context, context.getResources().getString(MResource.getIdByName(context, "string", "remoteLoginNoPhone")), new CommonCallback() {
                                @Override
                                public void callback(String key, String value) {
                                    // After the notice is confirmed, work returns to the executor
                                    // because commonLoginStep3 makes a network call. The callback
                                    // ignores key and value, so any callback fires the
                                    // continuation.
                                    CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The user id is recorded through SaveRemoteLogin
                                            // before login continues.
                                            SaveInfoUtils.getInstance().SaveRemoteLogin(user_id);
                                            commonLoginStep3(user_id, account, token, context, loginFinishedListener);
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // Returning here leaves commonLoginStep3 to the dialog callback, so the
                    // listener is not told anything until the notice is confirmed.
                    return;
                } else {
                    //执行异地登录流程
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((UniversalActivity) context).baseLoginViewToRemoteLogin(user_id, token, account, userPhone.getPhone());
                        }
                    });
                }
                // When a phone exists, control goes to the activity's remote-login view and the
                // listener is not called here. The context must be a UniversalActivity for that
                // cast to succeed.
                return;
            }
        }
        //执行正常登录
        commonLoginStep3(user_id, account, token, context, loginFinishedListener);
    }

    /**
     * Also callable from outside this class. The listener is called on whatever thread runs this
     * method.
     */
    public void commonLoginStep3(final String user_id, final String account, final String token, final Context context, final OnLoginFinishedListener loginFinishedListener) {
        //获取用户信息并保存登录状态
        final UserInfoMapper userinfoMapper = getUserInfo(user_id, account);
        // Only status 1 counts as success; any other value sends return_msg to onError and leaves
        // the shared user status untouched.
        if (userinfoMapper.getStatus() == 1) {
            CommonStatus.getInstance().getUserStatus().setUserInfo(userinfoMapper);
            // This must follow setUserInfo, since it sets the id on the object just stored,
            // replacing whatever id the response carried with the given user_id.
            CommonStatus.getInstance().getUserStatus().getUserInfo().setId(user_id);
            CommonStatus.getInstance().getUserStatus().setHasLogin(true);
            CommonStatus.getInstance().getUserStatus().setMainUserInfo(user_id, account);
            CommonStatus.getInstance().getUserStatus().setUserToken(token);
            loginFinishedListener.onSuccess(account, user_id, token);
        } else {
            loginFinishedListener.onError(userinfoMapper.getReturn_msg());
        }
    }

    @Override
    public UserPhoneMapper getUserPhone(final String user_id) {
        JSONObject response = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user_phone"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("user_id", user_id);
            }
        }));
        return new Gson().fromJson(response.toString(), UserPhoneMapper.class);
    }

    @Override
    public UserInfoMapper getUserInfo(final String user_id, final String account) {
        JSONObject response = SendHttp.getInstance().startPost(SendHttp.getInstance().getUrlMap().get("user_info"), BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                // The type is always sent as "0" alongside the user id and account.
                put("type", "0");
                put("user_id", user_id);
                put("account", account);
            }
        }));
        return new Gson().fromJson(response.toString(), UserInfoMapper.class);
    }
}
