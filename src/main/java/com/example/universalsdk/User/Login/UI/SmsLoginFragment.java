/*
 * Phone plus SMS-code login screen, acting as the view for an SmsLoginPresenterImpl created in
 * onCreate. Two commonView_edit child fragments hold the inputs: the first gives the phone field,
 * and the second gives the code field plus a send-SMS button that reads the phone field when
 * pressed. The login button checks the agreement child fragment's isAgree flag, then passes the
 * current phone and code text to the presenter. The presenter answers through showLoginError,
 * onSmsLoginSuccess or toRemoteLoginFragment, which post their UI work with runOnUiThread.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.universalsdk.User.Login.ViewModel.SmsLoginModelView;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

/**
 * 手机验证码登录
 */
public class SmsLoginFragment extends Fragment implements SmsLoginModelView {

    /**
     * Resolved in setAgreementLayout from the child fragment manager; isAgree is read on each
     * click.
     */
    private LoginAgreementView loginAgreementView;
    private SmsLoginPresenter presenter;

    /**
     * Both are the inner EditTexts of the commonView_edit fragments, read only when login is
     * clicked.
     */
    private EditText phoneEdit, codeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView so the click listener always finds a presenter.
        presenter = new SmsLoginPresenterImpl(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_sms_login_view"),
                container, false);

        // The cast works only when the container is a LinearLayout, since the root takes its
        // layout params from that container.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Margins are 7% of the universal width per side, e.g. 1000 gives 70 each.
        int leftAndRightMargins = (int) (CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07);
        layoutParams.setMargins(leftAndRightMargins, 0, leftAndRightMargins, 0);

        // setPhoneViewLayout runs before setCodeViewLayout so phoneEdit is bound before the send
        // button's supplier can read it.
        setAgreementLayout();
        setPhoneViewLayout();
        setCodeViewLayout();
        setLoginButton(view);

        return view;
    }

    private void setPhoneViewLayout(){
        commonView_edit commonView_edit = (commonView_edit) getChildFragmentManager().findFragmentById(
                MResource.getIdByName(getContext(), "id", "smsLogin_accountEdit")
        );

        phoneEdit = commonView_edit.getEditView();
        phoneEdit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPhone")));
    }

    private void setCodeViewLayout(){
        commonView_edit commonView_edit = (commonView_edit) getChildFragmentManager().findFragmentById(
                MResource.getIdByName(getContext(), "id", "smsLogin_passEdit")
        );

        // The send button sits on the code field, not the phone field; the first supplier reads
        // the phone at send time and the second always returns an empty string.
        commonView_edit.setRightSendSmsButton("phone_login", new ReplyString() {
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

        codeEdit = commonView_edit.getEditView();
        // The hint goes through the wrapper fragment here, while the phone hint is set on the
        // EditText directly.
        commonView_edit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterCode")));
    }

    private void setLoginButton(View view){
        Button button = view.findViewById(MResource.getIdByName(getContext(), "id", "smsLogin_LoginButton"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the agreement unchecked, a notice dialog is shown and login stops there.
                if (!loginAgreementView.isAgree){

                    NoticeDialog.getInstance().showDialog(getContext(),
                            getResources().getString(
                                    MResource.getIdByName(getContext(), "string", "noticeCheckAgreement")
                            ), null);

                    return;
                }

                // Both values are read from the fields at click time, so an empty code is passed
                // as an empty string.
                presenter.startSmsLogin(phoneEdit.getText().toString(), codeEdit.getText().toString());
            }
        });
    }

    private void setAgreementLayout(){

        loginAgreementView = (LoginAgreementView) getChildFragmentManager().findFragmentById(
                MResource.getIdByName(getContext(), "id", "smsLogin_agreementView")
        );
    }

    @Override
    public void showLoginError(String noticeText) {
        NoticeDialog.getInstance().showDialog(getContext(), noticeText, null);
    }

    @Override
    public void onSmsLoginSuccess(final String account, final String user_id, final String token) {
        // Finish, the fade transition and the sub-account login start run in order on the UI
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

        // A null or blank phone means no code can be sent, so a dialog is shown; its callback
        // records the remote login on the executor and reports true.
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


        // The host must be a UniversalActivity, since the cast below hands it the four values for
        // the remote-login view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((UniversalActivity)getActivity()).baseLoginViewToRemoteLogin(userId, token, account, phone);
            }
        });
    }
}
