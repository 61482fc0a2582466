/*
 * Checks account or phone registration input, sends the request, and on success logs the new user
 * in with the same credentials. Control moves across threads. Validation runs on the caller's
 * thread and the request on the shared single-thread executor. The credential dialog is shown and
 * captured on the UI thread. The capture result then returns to the executor, where registerStep2
 * starts the login. Every failure, from input checks, the server or the login, goes to the view's
 * showError. A successful login reaches the view as onRegisterAndLoginSuccess.
 */
package com.example.universalsdk.User.Register.Presenter.Impl;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.CommonDialog;
import com.example.universalsdk.InterFace.CommonBoolCallback;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.Login.Presenter.Impl.UserLoginPresenterImpl;
import com.example.universalsdk.User.Login.ViewModel.UserLoginModelVIew;
import com.example.universalsdk.User.Register.Model.Impl.RegisterModelImpl;
import com.example.universalsdk.User.Register.Model.RegisterModel;
import com.example.universalsdk.User.Register.Presenter.OnRegisterFinishedListener;
import com.example.universalsdk.User.Register.Presenter.UserRegisterPresenter;
import com.example.universalsdk.User.Register.ViewModel.RegisterModelView;
import com.example.universalsdk.Utils.SaveBitMap;
import com.example.universalsdk.Utils.VerifyStringUtils;

public class UserRegisterPresenterImpl implements UserRegisterPresenter, OnRegisterFinishedListener {
    /**
     * The model's calls block until the server replies, so they are made only inside executor
     * runnables.
     */
    final RegisterModel registerModel = new RegisterModelImpl();
    RegisterModelView modelView;
    Activity activity;

    public UserRegisterPresenterImpl(Activity activity, RegisterModelView modelView) {
        this.activity = activity;
        this.modelView = modelView;
    }

    @Override
    public void startAccountRegister(final String account, final String pass, final String shareUserId, final String systemVersion) {

        // verifyAccount and verifyPass return null for acceptable input and otherwise a message
        // for the user. The first failing check stops the flow.
        String verifyAccount = VerifyStringUtils.verifyAccount(account);
        if (verifyAccount != null) {
            onError(verifyAccount);
            return;
        }
        String verifyPass = VerifyStringUtils.verifyPass(pass);
        if (verifyPass != null) {
            onError(verifyPass);
            return;
        }
        // The request runs on the shared single-thread executor, so it is queued behind any other
        // SDK work submitted there.
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseMapper userRegisterMapper = registerModel.getUserRegisterMapper(account, pass, shareUserId, systemVersion);

                // A status of 1 means success. Any other status forwards the server's return_msg
                // unchanged.
                if (userRegisterMapper.getStatus() != 1) {
                    onError(userRegisterMapper.getReturn_msg());
                } else {

                    // After a successful registration the credentials are shown and saved as an
                    // image before the login begins.
                    saveRapidView(activity, account, pass, new CommonBoolCallback() {
                        @Override
                        public void callback(boolean isBol) {
                            // True means the image was saved. The user is told, and the login
                            // proceeds whatever the dialog callback reports, since its argument is
                            // ignored.
                            if (isBol) {
                                modelView.showSavePictureDialog(new CommonBoolCallback() {
                                    @Override
                                    public void callback(boolean isBol) {
                                            registerStep2(account,pass);
                                    }
                                });

                            } else {
                                // When nothing was saved, the code only logs to stdout and still
                                // logs in.
                                System.out.println("没保存截图");
                                registerStep2(account,pass);
                            }
                        }
                    });


                }

            }
        });


    }

    @Override
    public void startSmsRegister(final String phone, final String pass, String secondPass, final String code, String shareUserId, final String systemVersion) {
        // Only lengths are checked: the phone must be exactly 11 characters and the code exactly
        // 6. Checks run in order (phone, code, password, confirmation), and only the first failure
        // is reported.
        if (phone.length() != 11) {
            onError(activity.getResources().getString(MResource.getIdByName(activity, "string", "notice_rightPhone")));
            return;
        }
        if (code.length() != 6) {
            onError(activity.getResources().getString(MResource.getIdByName(activity, "string", "notice_rightCode")));
            return;
        }
        String verifyPass = VerifyStringUtils.verifyPass(pass);
        if (verifyPass != null) {
            onError(verifyPass);
            return;
        }
        // The confirmation is compared only after the password itself has passed verifyPass.
        if (!secondPass.equals(pass)) {
            onError(activity.getResources().getString(MResource.getIdByName(activity, "string", "notice_secondDifferentPass")));
            return;
        }

        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                BaseMapper userRegisterMapper = registerModel.getSmsRegisterMapper(phone, pass, code, shareUserId, systemVersion);

                if (userRegisterMapper.getStatus() != 1) {
                    onError(userRegisterMapper.getReturn_msg());
                } else {

                    saveRapidView(activity, phone, pass, new CommonBoolCallback() {
                        @Override
                        public void callback(boolean isBol) {
                            if (isBol) {
                                modelView.showSavePictureDialog(new CommonBoolCallback() {
                                    @Override
                                    public void callback(boolean isBol) {
                                        registerStep2(phone,pass);
                                    }
                                });

                            } else {
                                System.out.println("没保存截图");
                                registerStep2(phone,pass);
                            }
                        }
                    });


                }

            }
        });


    }


    @Override
    public void onError(final String msg) {

        // This may run on the executor thread, so the view must switch to the main thread itself.
        modelView.showError(msg);
    }

    @Override
    public void onRegisterSuccess(String account, String user_id, String token) {
        modelView.onRegisterAndLoginSuccess(account, user_id, token);
    }

    /**
     * Builds a dialog showing the app image, account and password, captures it as a bitmap, and
     * reports whether the save succeeded. The context parameter is used for inflating and
     * resources. The activity used to reach the UI thread comes from the SDK's universal context.
     */
    private void saveRapidView(final Context context, final String account, final String pass, final CommonBoolCallback callback) {

        // This local shadows the presenter's activity field.
        Activity activity = (Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "rapid_user_info_dialog"), null);
                ImageView imageView = contentView.findViewById(MResource.getIdByName(context, "id", "rapidView_image"));
                // The image is 40% by 20% of the universal size value. For example, 1000 gives a
                // 400 by 200 image.
                imageView.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.4).intValue();
                imageView.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.2).intValue();

                TextView accountText = contentView.findViewById(MResource.getIdByName(context, "id", "rapidView_account"));
                accountText.setText(context.getResources().getString(MResource.getIdByName(context, "string", "accountII")) + account);
                accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(18));
                TextView passText = contentView.findViewById(MResource.getIdByName(context, "id", "rapidView_pass"));
                passText.setText(context.getResources().getString(MResource.getIdByName(context, "string", "passII")) + pass);
                passText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
                imageView.setImageBitmap(CommonStatus.getInstance().getSdkResources().getInitMapper().getHttpBitmap());

               final CommonDialog  commonDialog = new CommonDialog(context, contentView, false, false);
                commonDialog.show();
                // The dialog window is 75% by 60% of the same value. For example, 1000 gives a 750
                // by 600 window, set after show() so the window exists.
                int w = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.75).intValue();
                int h = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.60).intValue();
                commonDialog.getWindow().setLayout(w, h);
                // Capture the dialog as an image once it has been laid out
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The capture runs on the UI thread after layout. The dialog is cancelled
                        // right after, so it is visible only briefly.
                        SaveBitMap saveBitMap = new SaveBitMap();
                        boolean isSave = saveBitMap.SaveBitmapFromView(contentView, (Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext());
                        commonDialog.cancel();
                        // The result goes back to the executor so that registerStep2, and the
                        // login it starts, run off the UI thread.
                        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(isSave);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Logs in with the freshly registered credentials through UserLoginPresenterImpl, with an
     * adapter as its view. Login success becomes onRegisterSuccess and any login dialog message
     * becomes onError. The remote-login route does nothing here.
     */
    public void registerStep2(String account,String pass){
        new UserLoginPresenterImpl(new UserLoginModelVIew(){

            @Override
            public void onUserLoginSuccess(String account, String user_id, String token) {
                onRegisterSuccess(account, user_id, token);
            }

            @Override
            public void toRemoteLoginFragment(String account, String user_id, String token, String phone, CommonBoolCallback commonBoolCallback) {

            }

            @Override
            public void showDialog(String msg, CommonBoolCallback commonBoolCallback) {

                onError(msg);
            }
        },activity).startPassLogin(account,pass,true);



    }
}
