/*
 * Entry point for password login. Passing isRegister as true skips the remote-login verification
 * check.
 */
package com.example.universalsdk.User.Login.Presenter;

public interface UserLoginPresenter {
    void startPassLogin(String account, String pass, boolean isRegister);
}
