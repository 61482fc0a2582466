/*
 * A fragment for real-name verification. The user types a name and an ID number into two child
 * commonView_edit fragments, and the button checks the ID format with VerifyStringUtils. It then
 * posts idcard_change with the main user id on the shared executor. On success it reloads the user
 * info through LoginModelImpl, keeps the earlier user id, and calls successCallback on the UI
 * thread with the name and ID. setDialog must come before onCreateView to take effect.
 */
package com.example.universalsdk.CommonUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.Login.Model.Impl.LoginModelImpl;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.VerifyStringUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

//实名认证：填写真实姓名和身份证号并提交
public class CommonVerifyId extends Fragment {

    private EditText nameEdit;
    private EditText idEdit;
    private View inflate;
    /**
     * Read once, in setTitleLayout during onCreateView; when true, the fragment gets the dialog
     * background and size.
     */
    private Boolean isDialog = false;
    /**
     * When null, a successful verification runs without telling the caller.
     */
    private CommonCallback successCallback = null;

    public CommonVerifyId() {
    }

    public void setDialog(Boolean dialog) {
        isDialog = dialog;
    }

    public void setSuccessCallback(CommonCallback successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Uses inflate, so it works only after onCreateView has inflated the layout; it gives the main
     * layout the dialog_shape background and the universal width and height.
     */
    public void setDialogSize() {
        View view = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonVerifyId_layout"));
        view.setBackground(getResources().getDrawable(MResource.getIdByName(getContext(), "drawable", "dialog_shape")));
        //主界面大小尺寸设置
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "common_verify_id"), container, false);
        // The helpers run in this order: setTitleLayout may call setDialogSize on the newly
        // inflated view, setEditLayout finds the two input fragments from the inflated layout
        // through the child fragment manager, and setButtonLayout's click reads the fields that
        // setEditLayout stores.
        setTitleLayout(inflate);
        setEditLayout();
        setButtonLayout();
        setInfoLayout(inflate);
        return inflate;
    }

    //设置组件的大小和文本尺寸
    private void setTitleLayout(View inflate) {

        if (isDialog) {
            setDialogSize();
        }

        final TextView commonVerifyId_title = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonVerifyId_title"));
        commonVerifyId_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(19));
    }

    //设置姓名和身份证输入框
    private void setEditLayout() {
        commonView_edit commonVerifyId_realNameEdit = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "commonVerifyId_realNameEdit"));
        // The EditText views are kept in fields so the click handler and runThis can read what the
        // user typed.
        nameEdit = commonVerifyId_realNameEdit.getEditView();
        nameEdit.setHint(getResources().getString(MResource.getIdByName(getContext(), "string", "placeRealName")));
        commonView_edit idCardEdit = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "commonVerifyId_idCardEdit"));
        idEdit = idCardEdit.getEditView();
        idEdit.setHint(getResources().getString(MResource.getIdByName(getContext(), "string", "placeIdCard")));

    }

    //设置认证button的字体大小和监听

    private void setButtonLayout() {
        final Button button = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonVerifyId_button"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verifyIdCard returns null for an acceptable ID number and an error message
                // otherwise; the message is shown and no request is sent. The name is not checked
                // here.
                String str = VerifyStringUtils.verifyIdCard(idEdit.getText().toString());
                if (str != null) {
                    NoticeDialog.getInstance().showDialog(getContext(), str, null);
                    return;
                }
                // The request runs on the shared single-thread executor so the network call stays
                // off the main thread.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runThis();
                    }
                });
            }

        });

    }

    //设置说明文字大小
    private void setInfoLayout(View inflate) {

        TextView info = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonVerifyId_textInfo"));
        info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(9));

    }

    /**
     * 身份验证
     *
     * @param real_name
     * @param idcard
     * @return
     */
    private BaseMapper sendVerifyId(String real_name, String idcard) {

        String url = SendHttp.getInstance().getUrlMap().get("idcard_change") ;
        JSONObject jsonObject = SendHttp.getInstance().startPost(url, BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                // The user id sent is the main user id from the shared user status, not a value
                // typed into this screen.
                put("user_id", CommonStatus.getInstance().getUserStatus().getMainUserId());
                put("idcard", idcard);
                put("real_name", real_name);
            }
        }));
        Gson gson = new Gson();
        BaseMapper baseMapper = gson.fromJson(jsonObject.toString(), BaseMapper.class);
        return baseMapper;
    }

    private void runThis() {
        // Runs on the executor thread. It reads both fields, calls the server, and returns to the
        // UI thread only to show a dialog or call back.
        final BaseMapper baseMapper = sendVerifyId(nameEdit.getText().toString(), idEdit.getText().toString());
        // Any status other than 1 is a failure, and the server's return_msg is shown on the UI
        // thread.
        if (baseMapper.getStatus() != 1) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoticeDialog.getInstance().showDialog(getContext(), baseMapper.getReturn_msg(), null);
                }
            });
        } else {
            // The current id is saved first because the refreshed user info replaces the whole
            // object, and its id is then set back to this value.
            final String mainId = CommonStatus.getInstance().getUserStatus().getUserInfo().getId();

            // Fetches fresh user info for the current id and account on this worker thread and
            // stores it in the shared user status.
            CommonStatus.getInstance().getUserStatus().setUserInfo(new LoginModelImpl().getUserInfo(CommonStatus.getInstance().getUserStatus().getUserInfo().getId(), CommonStatus.getInstance().getUserStatus().getUserInfo().getAccount()));
            CommonStatus.getInstance().getUserStatus().getUserInfo().setId(mainId);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The callback gets the name and the ID number as its two arguments, read from
                    // the fields when it runs.
                    if (successCallback != null)
                        successCallback.callback(nameEdit.getText().toString(), idEdit.getText().toString());
                }
            });

        }
    }

}
