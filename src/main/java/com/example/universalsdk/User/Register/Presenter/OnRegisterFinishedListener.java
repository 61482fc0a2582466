/*
 * Result callback for registration, delivering an error message or the new session.
 */
package com.example.universalsdk.User.Register.Presenter;

public interface OnRegisterFinishedListener {
    void onError(String msg);

    void onRegisterSuccess(String account, String user_id, String token);
}
