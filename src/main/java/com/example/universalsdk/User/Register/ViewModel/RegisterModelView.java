/*
 * View contract for registration: error display, a save-picture prompt answered through a
 * callback, and success after registering and logging in.
 */
package com.example.universalsdk.User.Register.ViewModel;

import com.example.universalsdk.InterFace.CommonBoolCallback;

public interface RegisterModelView {
    void showError(String err);

    void showSavePictureDialog(CommonBoolCallback callback);

    void onRegisterAndLoginSuccess(String account, String user_id, String token);
}
