/*
 * Registration entry points. The SMS variant takes a second password, while the model's SMS call
 * takes only one.
 */
package com.example.universalsdk.User.Register.Presenter;

public interface UserRegisterPresenter {
    void startAccountRegister(String account, String pass, String shareUserId, String systemVersion);

    void startSmsRegister(String phone, String pass, String secondPass, String code, String shareUserId, String systemVersion);
}
