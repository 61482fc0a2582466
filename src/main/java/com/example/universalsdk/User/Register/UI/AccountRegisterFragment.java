/*
 * Shows the account registration form and forwards valid submissions to UserRegisterPresenterImpl,
 * acting as that presenter's view. The three input fields are EditTexts taken from child
 * commonView_edit fragments. The agreement state comes from a child AgreementView fragment.
 * Because the presenter calls back from its executor thread, every callback here moves work onto
 * the main thread first. On a successful registration and login, the host activity closes and the
 * sub-account login starts.
 */
package com.example.universalsdk.User.Register.UI;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.example.universalsdk.User.Register.Presenter.Impl.UserRegisterPresenterImpl;
import com.example.universalsdk.User.Register.Presenter.UserRegisterPresenter;
import com.example.universalsdk.User.Register.ViewModel.RegisterModelView;

public class AccountRegisterFragment extends Fragment implements RegisterModelView {
    private UserRegisterPresenter presenter;
    private EditText accountEdit;
    private EditText passEdit;
    private EditText passAgainEdit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created in onCreate, before any views exist. It keeps the activity for
        // resources and dialogs.
        presenter = new UserRegisterPresenterImpl(getActivity(),this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_account_register_view"), container, false);
        // The layout params come from the container because it was passed to inflate. The cast
        // holds only when that container is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Left and right margins are each 7% of the universal width. For example, a width of 1080
        // gives 75 pixels on each side.
        layoutParams.setMargins(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(), 0, Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(), 0);
        setAccountEditLayout(view);
        setPassEditLayout(view);
        setPassAgainEditLayout(view);
        setRegisterButtonLayout(view);
        return view;
    }

    private  void setAccountEditLayout(View view){
        // The child fragments are declared in the inflated layout and found by id. Their EditTexts
        // are kept in fields so the click handler can read them later.
        commonView_edit accountFragment = (commonView_edit) getChildFragmentManager()
                .findFragmentById(MResource.getIdByName(getContext(), "id", "accountRegister_accountEdit"));
         accountEdit = accountFragment.getEditView();
        accountEdit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterAccount")));

    }
    private  void setPassEditLayout(View view){
        commonView_edit fragment = (commonView_edit) getChildFragmentManager()
                .findFragmentById(MResource.getIdByName(getContext(), "id", "accountRegister_passEdit"));
        passEdit=  fragment.getEditView();
        passEdit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPass")));

    }
    
    private  void setPassAgainEditLayout(View view){
        commonView_edit fragment = (commonView_edit) getChildFragmentManager()
                .findFragmentById(MResource.getIdByName(getContext(), "id", "accountRegister_passAgainEdit"));
       passAgainEdit =  fragment.getEditView();
        passAgainEdit.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPassAgain")));

    }

    private void  setRegisterButtonLayout(View view){
        Button loginButton = view.findViewById(MResource.getIdByName(getContext(), "id", "accountRegister_registerButton"));
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement fragment is looked up at click time, and its public isAgree flag
                // is read directly.
                AgreementView agreementView = (AgreementView) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "accountRegister_agreement"));
                boolean isAgree = agreementView.isAgree;
                if(!isAgree){
                    showError("请勾选协议");
                    return;
                }
                // This is the only confirmation check for account registration, because
                // startAccountRegister takes no second password.
                if(!passEdit.getText().toString().equals(passAgainEdit.getText().toString())){
                    showError(getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "notice_secondDifferentPass")));
                    return;
                }
                // Sends the shared-user id from the SDK's user status and the Android release
                // string as the OS version.
                presenter.startAccountRegister(accountEdit.getText().toString(),passEdit.getText().toString(),CommonStatus.getInstance().getUserStatus().getShareUserId(),String.valueOf(Build.VERSION.RELEASE));

            }
        });

    }
    @Override
    public void showError(final String err) {
        // Posts to the main looper because the presenter calls this from its executor. The isAdded
        // guard skips the dialog once the fragment is detached, when getContext would return null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                NoticeDialog.getInstance().showDialog(getContext(),err,null);
            }
        });
    }

    @Override
    public void showSavePictureDialog(final CommonBoolCallback callback) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog callback ignores its status and always reports true. It hands that
                // back to the executor, so registration continues to the login off the UI thread.
                NoticeDialog.getInstance().showDialog(getContext(),getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "notice_saveMap")), new CommonCallback() {
                    @Override
                    public void callback(String status, String msg) {

                        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(true);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onRegisterAndLoginSuccess(final String account, final String user_id, final String token) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The host activity is finished with a fade transition before the sub-account
                // login starts with the returned account, user id and token.
                getActivity().finish();
                getActivity().overridePendingTransition(MResource.getIdByName(getActivity(), "anim", "fade_in"),MResource.getIdByName(getActivity(), "anim", "fade_out"));
                new SubAccountOutController().startSubAccountLoginLogic(account,user_id,token);

            }
        });
    }


}
