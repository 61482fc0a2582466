/*
 * Callback interface that hands over an account name and its password together in one call.
 */
package com.example.universalsdk.User.Login.InterFace;

public interface AccountSelectionCallback {
    void selectAccount(String account, String password);
}
