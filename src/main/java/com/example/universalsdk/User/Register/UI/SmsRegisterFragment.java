/*
 * Drives SMS registration. It collects phone, password, repeated password and code from four
 * reusable edit-field child fragments, gates submission on the agreement child fragment's isAgree
 * flag, and hands the raw texts to a UserRegisterPresenter. The presenter is created in onCreate
 * with this fragment as its RegisterModelView. It reports back through showError,
 * showSavePictureDialog and onRegisterAndLoginSuccess, each of which moves its work onto the UI
 * thread first. On success the host activity is closed and a sub-account login is started with the
 * returned account, user id and token.
 */
package com.example.universalsdk.User.Register.UI;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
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
import com.example.universalsdk.User.Register.Presenter.Impl.UserRegisterPresenterImpl;
import com.example.universalsdk.User.Register.Presenter.UserRegisterPresenter;
import com.example.universalsdk.User.Register.ViewModel.RegisterModelView;

public class SmsRegisterFragment extends Fragment implements RegisterModelView {

    /**
     * Created in onCreate, before any view exists, so it is ready by the first tap on the register
     * button.
     */
    private UserRegisterPresenter presenter;
    private EditText phoneEdit;
    private EditText passEdit;
    private EditText passAgainEdit;
    private EditText codeEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserRegisterPresenterImpl(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResource.getIdByName(getContext(),"layout","fragment_sms_register_view"),container,false);
        //设置左右间距 占宽度的0.07
        //计算间距
        ((LinearLayout.LayoutParams )rootView.getLayoutParams()).setMargins((int)(0.07 * CommonStatus.getInstance().getSdkResources().getUniversalWidth()),0
                ,(int)(0.07 * CommonStatus.getInstance().getSdkResources().getUniversalWidth()),0);
        // These run right after inflate because each edit field is a child fragment looked up by
        // id in the child fragment manager; if an id is absent from the layout, the lookup returns
        // null and the getEditView call fails.
        setPhoneEditLayout();
        setCodeEditLayout();
        setPassEditLayout();
        setPassAgainEditLayout();

        setRegisterButtonLayout(rootView);
        return rootView;
    }



    private void setPhoneEditLayout(){
        phoneEdit = ((commonView_edit)getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(),"id","smsRegister_phoneEdit"))).getEditView();
        phoneEdit.setHint(getResources().getText(MResource.getIdByName(getContext(),"string","placeEnterPhone")));
    }

    private void setPassEditLayout(){
        passEdit = ((commonView_edit)getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(),"id","smsRegister_passEdit"))).getEditView();
        passEdit.setHint(getResources().getText(MResource.getIdByName(getContext(),"string","placeEnterPass")));
    }

    private void setPassAgainEditLayout(){
        passAgainEdit = ((commonView_edit)getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(),"id","smsRegister_passAgainEdit"))).getEditView();
        passAgainEdit.setHint(getResources().getText(MResource.getIdByName(getContext(),"string","placeEnterPassAgain")));
    }

    private void setCodeEditLayout(){
        //获取编辑框View设置右边按钮
        commonView_edit view = ((commonView_edit)getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(),"id","smsRegister_codeEdie")));
        codeEdit = view.getEditView();
        codeEdit.setHint(getResources().getText(MResource.getIdByName(getContext(),"string","placeEnterCode")));

        //设置右按钮
        view.setRightSendSmsButton("register",new ReplyString() {
            @Override
            public String getString() {
                //获取手机号
                String phone = phoneEdit.getText().toString();
                return phone;
            }
        }, new ReplyString() {
            @Override
            public String getString() {
                return "";
            }
        });
    }

    private void setRegisterButtonLayout(View root){
        Button button = root.findViewById(MResource.getIdByName(getContext(),"id","smsRegister_registerButton"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,CommonStatus.getInstance().getSdkResources().getTextSize(16));

        //设置点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户的是否同意的协议
                if (!((AgreementView)getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(),"id","smsRegister_agreement"))).isAgree){
                    NoticeDialog.getInstance().showDialog(getActivity(),"请勾选协议",null);
                }else {
                    //传入推广id和系统版本
                    presenter.startSmsRegister(phoneEdit.getText().toString(),passEdit.getText().toString(),passAgainEdit.getText().toString(),codeEdit.getText().toString(), CommonStatus.getInstance().getUserStatus().getShareUserId(),String.valueOf(Build.VERSION.RELEASE));
                }
            }
        });

    }


    @Override
    public void showError(final String err) {
        // Posts to the UI thread, so the presenter can report from any thread. A report that
        // arrives after the user has left the screen is dropped.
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
        // Shows the save notice on the UI thread. Whatever status the dialog reports, the
        // presenter's callback then runs with true on the shared single-thread executor, which
        // keeps that follow-up work off the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NoticeDialog.getInstance().showDialog(getContext(), getContext().getResources().getString(MResource.getIdByName(getContext(),"string","notice_saveMap")),new CommonCallback() {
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
                // finish comes before overridePendingTransition so that the fade animations apply
                // to closing this activity; the sub-account login then starts on the UI thread
                // with the values the presenter passed in.
                getActivity().finish();
                getActivity().overridePendingTransition(MResource.getIdByName(getActivity(),"anim","fade_in"),MResource.getIdByName(getActivity(),"anim","fade_out"));
                //自动登录
                new SubAccountOutController().startSubAccountLoginLogic(account, user_id, token);
            }
        });
    }
}
