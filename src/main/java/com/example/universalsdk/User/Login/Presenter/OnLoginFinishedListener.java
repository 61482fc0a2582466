/*
 * Result callback for the shared login steps. UserLoginPresenterImpl implements it and passes
 * itself to commonLoginStep3.
 */
package com.example.universalsdk.User.Login.Presenter;

public interface OnLoginFinishedListener {
    void onSuccess(String account, String user_id, String token);

    void onError(String msg);
}
