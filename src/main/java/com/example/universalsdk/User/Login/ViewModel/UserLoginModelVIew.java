/*
 * View contract for UserLoginPresenterImpl, which calls it from worker threads.
 * SmsLoginPresenterImpl also implements it in order to reuse loginStep2.
 */
package com.example.universalsdk.User.Login.ViewModel;

import com.example.universalsdk.InterFace.CommonBoolCallback;

public interface UserLoginModelVIew {
    void onUserLoginSuccess(String account, String user_id, String token);

    void toRemoteLoginFragment(String userId, String token, String account, String phone, CommonBoolCallback callback);

    void showDialog(String msg, CommonBoolCallback callback);
}
