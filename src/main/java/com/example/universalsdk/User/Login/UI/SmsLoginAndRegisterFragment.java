/*
 * Phone plus SMS-code login and registration screen, acting as the view for an
 * SmsLoginPresenterImpl created in onCreate. The phone field is a commonView_edit child fragment
 * with a blue send-SMS button that reads the typed phone when pressed, and the code comes from a
 * CodeNumberLayout whose listener stores each completed code in a field. The login button checks
 * the agreement child fragment's isAgree flag, then hands phone and code to the presenter, which
 * answers through showLoginError, onSmsLoginSuccess or toRemoteLoginFragment. Those callbacks post
 * their UI work with runOnUiThread, so the presenter may call them from a background thread.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.CommonUI.commonView_edit;
import com.example.universalsdk.InterFace.CommonBoolCallback;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountOutController;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.User.Login.Presenter.Impl.SmsLoginPresenterImpl;
import com.example.universalsdk.User.Login.Presenter.SmsLoginPresenter;
import com.example.universalsdk.User.Login.View.CodeNumberLayout;
import com.example.universalsdk.User.Login.ViewModel.SmsLoginModelView;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

/**
 * 手机号验证码登录以及注册
 */
public class SmsLoginAndRegisterFragment extends Fragment implements SmsLoginModelView {

    /**
     * Looked up in setAgreementLayout; its isAgree flag is read at click time.
     */
    private LoginAgreementView loginAgreementView;
    private SmsLoginPresenter presenter;

    private EditText phoneEdit;
    /**
     * Stays null until CodeNumberLayout reports a finished input, so an early login click passes
     * null to the presenter.
     */
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView so the login button listener always has a presenter to call.
        presenter = new SmsLoginPresenterImpl(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_sms_login_and_register"),
                container, false);

        // The cast holds only when the container is a LinearLayout, because inflating with a
        // container gives the root that container's layout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Side margins are 7% of the universal width each, e.g. 1000 gives 70 on the left and 70
        // on the right.
        int leftAndRightMargins = (int) (CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07);
        layoutParams.setMargins(leftAndRightMargins, 0, leftAndRightMargins, 0);

        // The agreement and phone lookups must precede setLoginButton, whose listener reads
        // loginAgreementView and phoneEdit.
        setAgreementLayout();
        setPhoneViewLayout();
        setCodeViewLayout(view);
        setLoginButton(view);

        return view;
    }

    private void setCodeViewLayout(View view) {
        CodeNumberLayout codeNumberLayout = view.findViewById(MResource.getIdByName(
                getContext(), "id", "smsLoginAndRegister_codeEdit"
        ));


        // Each completed input replaces the stored code; the listener keeps no other state.
        codeNumberLayout.setOnInputListener(new CodeNumberLayout.OnInputListener() {
            @Override
            public void onSucess(String code) {
                Log.v("smsLogin", "输入完成");
                SmsLoginAndRegisterFragment.this.code = code;
            }
        });
    }

    private void setAgreementLayout(){

        loginAgreementView = (LoginAgreementView) getChildFragmentManager().findFragmentById(
                MResource.getIdByName(getContext(), "id", "smsLogin_agreementView")
        );
    }

    private void setPhoneViewLayout(){
        commonView_edit commonView_edit = (commonView_edit) getChildFragmentManager()
                .findFragmentById(MResource.getIdByName(getContext(), "id", "smsLoginAndRegister_phoneEdit"));

        phoneEdit = commonView_edit.getEditView();
        phoneEdit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPhone")));

        // "phone_login" selects the send type; the first supplier reads the phone field at send
        // time and the second always returns an empty string.
        commonView_edit.setRightSendSmsButtonWithBlue("phone_login", new ReplyString() {
            @Override
            public String getString() {
                return phoneEdit.getText().toString();
            }
        }, new ReplyString() {
            @Override
            public String getString() {
                return "";
            }
        });

        commonView_edit.setLeftImage(MResource.getIdByName(getContext(), "drawable", "phone"));
        commonView_edit.setEdging();

    }

    private void setLoginButton(View view){
        Button button = view.findViewById(MResource.getIdByName(getContext(), "id", "smsLogin_LoginButton"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the agreement unchecked, a notice dialog is shown and the presenter is not
                // called.
                if (!loginAgreementView.isAgree){

                    NoticeDialog.getInstance().showDialog(getContext(),
                            getResources().getString(
                                    MResource.getIdByName(getContext(), "string", "noticeCheckAgreement")
                            ), null);

                    return;
                }

                // Phone is read now, while code is the last value the code layout reported.
                presenter.startSmsLogin(phoneEdit.getText().toString(), code);
            }
        });

    }

    @Override
    public void showLoginError(String noticeText) {
        NoticeDialog.getInstance().showDialog(getContext(), noticeText, null);
    }

    @Override
    public void onSmsLoginSuccess(final String account, final String user_id, final String token) {
        // Finish, the fade transition and the sub-account login start all run in order on the UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                getActivity().overridePendingTransition(MResource.getIdByName(getActivity(), "anim", "fade_in"),
                        MResource.getIdByName(getActivity(), "anim", "fade_out"));

                //开始登录子账号
                new SubAccountOutController().startSubAccountLoginLogic(account, user_id, token);
            }
        });
    }

    @Override
    public void toRemoteLoginFragment(final String userId, final String token, final String account,
                                      final String phone, final CommonBoolCallback callback) {

        // A null or whitespace-only phone cannot receive a code, so a dialog is shown instead; its
        // callback records the remote login for userId on the executor and then reports true
        // through the callback.
        if (phone == null || phone.trim().length() == 0){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    NoticeDialog.getInstance().showDialog(getContext(),
                            getContext().getResources().getString(
                                    MResource.getIdByName(getContext(),
                                            "string",
                                            "remoteLoginNoPhone")
                            ), new CommonCallback() {
                                @Override
                                public void callback(String tag, String msg) {

                                    // SaveRemoteLogin is moved to the shared executor instead of
                                    // running in the dialog callback.
                                    CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            SaveInfoUtils.getInstance().SaveRemoteLogin(userId);
                                            callback.callback(true);
                                        }
                                    });

                                }
                            });

                }
            });

            return;
        }


        // The cast requires the host activity to be UniversalActivity; the four values go to its
        // baseLoginViewToRemoteLogin.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UniversalActivity)getActivity()).baseLoginViewToRemoteLogin(userId, token, account, phone);
            }
        });
    }
}
