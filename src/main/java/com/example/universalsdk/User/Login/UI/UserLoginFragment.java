/*
 * Password login screen. It builds its input fields from child commonView_edit fragments, lets the
 * user fill them from saved accounts, checks the agreement box and hands the input to
 * UserLoginPresenterImpl. As that presenter's view it receives callbacks from worker threads and
 * moves UI work onto the UI thread. On success it closes the activity and starts sub-account
 * login. On a remote-login request it either opens the verification view or, when no phone is
 * bound, shows a notice and records the user as verified before continuing. The presenter is
 * created in onCreate, so it exists before onCreateView wires the login button.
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
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountOutController;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.User.Login.Dialog.SelectAccountDialog;
import com.example.universalsdk.User.Login.Presenter.Impl.UserLoginPresenterImpl;
import com.example.universalsdk.User.Login.Presenter.UserLoginPresenter;
import com.example.universalsdk.User.Login.ViewModel.UserLoginModelVIew;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

/**
 * 帐号密码登录
 */
public class UserLoginFragment extends Fragment implements UserLoginModelVIew {
    private UserLoginPresenter presenter;
    private EditText accountEdit;
    private EditText passEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passed here is kept by the presenter for its runOnUiThread calls.
        presenter = new UserLoginPresenterImpl(this, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_user_login"), container, false);
        // Side margins are 7% of the SDK width. For example, a width of 1080 gives (int) 75.6, so
        // 75 px on each side.
        int margins = (int) (CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07);
        ((LinearLayout.LayoutParams) view.getLayoutParams()).setMargins(margins, 0, margins, 0);

        // Child fragments declared in the layout supply the EditTexts. The references are kept so
        // the selection dialog and the login click can read and fill them.
        commonView_edit accountView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "userLogin_accountEdit"));
        accountEdit = accountView.getEditView();
        accountView.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterAccount")));
        commonView_edit passView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "userLogin_passEdit"));
        passEdit = passView.getEditView();
        passView.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPass")));
        // Only the password field gets a custom left icon; the account field keeps its default.
        passView.setLeftImage(MResource.getIdByName(getContext(), "drawable", "lock"));

        view.findViewById(MResource.getIdByName(getContext(), "id", "userLogin_selectAccount")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when at least one saved account exists; otherwise the
                // click does nothing.
                if (CommonStatus.getInstance().getUserStatus().getAccountsList().size() > 0) {
                    new SelectAccountDialog().showSelectAccountDialog(getContext(), accountEdit, passEdit);
                }
            }
        });

        Button loginButton = view.findViewById(MResource.getIdByName(getContext(), "id", "userLogin_loginButton"));
        // The size comes from getTextSize(16) and is applied in dp units.
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on every click so the current isAgree value is read, not the value at
                // creation.
                LoginAgreementView agreementView = (LoginAgreementView) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "userLogin_agreementView"));
                if (!agreementView.isAgree) {
                    NoticeDialog.getInstance().showDialog(getContext(), getResources().getString(MResource.getIdByName(getContext(), "string", "noticeCheckAgreement")), null);
                    return;
                }
                // Field text is passed as typed. Passing isRegister as false keeps the
                // remote-login check active.
                presenter.startPassLogin(accountEdit.getText().toString(), passEdit.getText().toString(), false);
            }
        });
        return view;
    }

    @Override
    public void onUserLoginSuccess(final String account, final String user_id, final String token) {
        // Called from the executor thread through the presenter, so the screen work is posted to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                // Called right after finish so the closing uses the fade animations.
                getActivity().overridePendingTransition(MResource.getIdByName(getActivity(), "anim", "fade_in"), MResource.getIdByName(getActivity(), "anim", "fade_out"));
                // Sub-account login starts with the session values from the presenter, after this
                // screen has been closed.
                new SubAccountOutController().startSubAccountLoginLogic(account, user_id, token);
            }
        });
    }

    /**
     * 没有绑定手机时提示，确认后记录本机已验证并继续登录；有手机时打开异地登录验证
     */
    @Override
    public void toRemoteLoginFragment(final String userId, final String token, final String account, final String phone, final CommonBoolCallback callback) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null, empty or whitespace-only phone counts as no phone bound.
                if (phone != null && phone.trim().length() != 0) {
                    ((UniversalActivity) getActivity()).baseLoginViewToRemoteLogin(userId, token, account, phone);
                    return;
                }
                showDialog(getResources().getString(MResource.getIdByName(getContext(), "string", "remoteLoginNoPhone")), new CommonBoolCallback() {
                    @Override
                    public void callback(boolean isBol) {
                        // The database write moves back to the executor, off the UI thread, before
                        // login resumes.
                        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Recording the user first means later logins skip this check,
                                // because isRemoteLogin then returns false.
                                SaveInfoUtils.getInstance().SaveRemoteLogin(userId);
                                // Passing true makes loginStep2 call commonLoginStep3 and finish
                                // the login.
                                callback.callback(true);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void showDialog(String msg, final CommonBoolCallback callback) {
        // Any callback from the notice, whatever key and value it reports, counts as confirmation.
        NoticeDialog.getInstance().showDialog(getContext(), msg, new CommonCallback() {
            @Override
            public void callback(String key, String value) {
                // With a null callback the message is only shown.
                if (callback != null) {
                    callback.callback(true);
                }
            }
        });
    }
}
