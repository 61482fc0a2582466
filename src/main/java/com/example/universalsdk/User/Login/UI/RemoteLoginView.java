/*
 * Shows the remote-login verification screen: onCreate copies phone, user id, account and token
 * from the fragment arguments, and onCreateView builds a masked-phone notice, a code input with an
 * embedded send-SMS fragment, and a confirm button. On confirm, the shared single-thread executor
 * posts phone, entered code and user id to the "sms_ver" endpoint and parses the reply into a
 * BaseMapper. Status 1 records the remote login, loads and stores user info, finishes the host
 * activity, sets the token and main user info, and starts sub-account login; any other status
 * shows the server message in a dialog. onCreate must run before onCreateView because every layout
 * step reads the argument fields.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.CommonSendSms;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountOutController;
import com.example.universalsdk.User.Login.Model.Impl.LoginModelImpl;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoteLoginView extends Fragment {

    /**
     * Filled only from the arguments bundle; without arguments all four stay null, and
     * setTextLayout then cannot build the masked phone.
     */
    private String phone;
    private String userId;
    private String account;
    private String token;

    /**
     * Bound in setEditLayout and read later on the executor thread when confirm is pressed.
     */
    private EditText codeEdit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null){
            phone = getArguments().getString("phone");
            userId = getArguments().getString("user_id");
            account = getArguments().getString("account");
            token = getArguments().getString("token");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_remote_login_view"),
                container, false);

        // Height and width get the same SDK-wide value, so the root is square.
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalFloat();
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalFloat();

        setTextLayout(view);

        setEditLayout(view);

        setButtonLayout(view);

        return view;
    }

    private void setTextLayout(View view){
        // Keeps the first three and everything from index 7 on, e.g. "13812345678" becomes
        // "138****5678"; a phone shorter than seven characters throws
        // StringIndexOutOfBoundsException.
        String noticePhone = phone.substring(0,3) +
                "****" +
                phone.substring(7);

        TextView textView = view.findViewById(MResource.getIdByName(getContext(),
                "id", "remoteLogin_text"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                CommonStatus.getInstance().getSdkResources().getTextSize(16));
        // Final text is the remoteLoginText string, then the masked phone, then the verify string.
        textView.setText(getResources().getString(MResource.getIdByName(getContext(), "string", "remoteLoginText"))
        + noticePhone +
                getResources().getString(MResource.getIdByName(getContext(), "string", "verify")));
    }

    private void setEditLayout(View view){
        // remoteLogin_edit is a shared edit component; its inner commonEdit_edit is the field the
        // user types the code into.
        View editView = view.findViewById(MResource.getIdByName(getContext(), "id", "remoteLogin_edit"));
        codeEdit = editView.findViewById(MResource.getIdByName(getContext(),
                "id", "commonEdit_edit"));
        codeEdit.setHint(getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterCode")));

        ViewGroup.LayoutParams layoutParams = editView.findViewById(
                MResource.getIdByName(getContext(), "id", "commonEdit_rightLayout")
        ).getLayoutParams();
        // The right slot is 10% of the universal size high and 25% wide, truncated, e.g. 600 gives
        // 60 by 150.
        layoutParams.height = Double.valueOf(
                CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.1).intValue();
        layoutParams.width = Double.valueOf(
                CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.25).intValue();



        // The send fragment gets phone and userId through ReplyString suppliers, so it reads the
        // current field values when it asks for them.
        CommonSendSms fragment = new CommonSendSms();
        fragment.setType("verification");
        fragment.setReplyString(new ReplyString() {
            @Override
            public String getString() {
                return phone;
            }
        }, new ReplyString() {
            @Override
            public String getString() {
                return userId;
            }
        });

        // The same id names a child fragment of this fragment; the send fragment goes into that
        // child's own manager, replacing whatever sits in its right slot.
        FragmentManager fragmentManager = getChildFragmentManager().findFragmentById(
                MResource.getIdByName(getContext(), "id", "remoteLogin_edit")).getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(MResource.getIdByName(getContext(), "id", "commonEdit_rightLayout"), fragment);
        // commit is asynchronous, so the send button appears only after the transaction runs.
        transaction.commit();

    }

    private void setButtonLayout(View view){
        Button button = view.findViewById(MResource.getIdByName(getContext(), "id", "remoteLogin_confirmButton"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The blocking HTTP call runs off the UI thread; repeated clicks queue on the
                // single executor and run one after another.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final BaseMapper baseMapper = verifySms(phone, codeEdit.getText().toString(), userId);
                        // Only status 1 counts as success; every other value falls through to the
                        // error dialog.
                        if (baseMapper.getStatus() == 1){
                            SaveInfoUtils.getInstance().SaveRemoteLogin(userId);

                            // User info is fetched on this worker thread, then its id is
                            // overwritten with the argument userId.
                            CommonStatus.getInstance().getUserStatus().setUserInfo(
                                    new LoginModelImpl().getUserInfo(userId, account)
                            );
                            CommonStatus.getInstance().getUserStatus().getUserInfo().setId(userId);

                            // finish is posted to the UI thread while this thread goes on to set
                            // the token and main user info, so those calls may run before or after
                            // the activity closes.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(MResource.getIdByName(getContext(), "anim", "fade_in"),
                                            MResource.getIdByName(getContext(), "anim", "fade_out"));
                                }
                            });

                            CommonStatus.getInstance().getUserStatus().setUserToken(token);
                            CommonStatus.getInstance().getUserStatus().setMainUserInfo(userId, account);

                            new SubAccountOutController().startSubAccountLoginLogic(account, userId, token);


                            // Return skips the error dialog below.
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                NoticeDialog.getInstance().showDialog(getContext(), baseMapper.getReturn_msg(), null);

                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * Blocks on a POST to the "sms_ver" URL with phone, code and user_id passed through
     * BuildParameters, then maps the JSON reply onto BaseMapper with Gson; called only from the
     * executor thread.
     */
    private BaseMapper verifySms(final String phone, final String code, final String user_id){

        SendHttp sendHttp = SendHttp.getInstance();

        JSONObject result = sendHttp.startPost(sendHttp.getUrlMap().get("sms_ver"),
                BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("phone", phone);
                put("code", code);
                put("user_id", user_id);
            }

        }));

        Gson gson = new Gson();
        BaseMapper baseMapper = gson.fromJson(result.toString(), BaseMapper.class);

        return baseMapper;
    }

}
