/*
 * Second reset step: collects the SMS code and the new password twice, then submits them through
 * ForgetPassController. The user id and phone come from the fragment arguments set by
 * BaseForgetPassView. They also feed the SMS send button through ReplyString callbacks that read
 * the fields when called. Checks run on the UI thread, the request on the shared single-thread
 * executor, and the result is posted back to the main looper.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.CommonUI.commonView_edit;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.ForgetPass.Controller.ForgetPassController;
import com.example.universalsdk.Utils.VerifyStringUtils;

public class RetrievePassSetPass extends Fragment {
    /**
     * Both stay null when no arguments were supplied, and both are then passed on as null to the
     * SMS button and to sendForgetPass.
     */
    private String userId;
    private String phone;
    private EditText codeEdit;
    private EditText passEdit;
    private EditText passAgainEdit;
    private ForgetPassController controller = new ForgetPassController();

    public RetrievePassSetPass() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            phone = getArguments().getString("phone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_retrieve_pass_set_pass"), container, false);
        // Must follow the inflate, because the edit fields are child fragments that setEditLayout
        // finds through the child fragment manager.
        setEditLayout();
        setButtonLayout(view);
        return view;
    }

    private void setEditLayout() {
        commonView_edit editView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id",
                "retrievePassSetPass_codeEdit"));
        editView.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterCode")));
        editView.setLeftImage(MResource.getIdByName(getContext(), "drawable", "lock"));
        codeEdit = editView.getEditView();

        // The ReplyString objects return phone and userId each time they are called, so the SMS
        // button always sees the current field values. "findpwd" is passed on unchanged.
        editView.setRightSendSmsButton("findpwd", new ReplyString() {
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

        commonView_edit passEditView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id",
                "retrievePassSetPass_passEdit"));
        passEditView.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterNewPass")));
        passEditView.setLeftImage(MResource.getIdByName(getContext(), "drawable", "lock"));
        passEdit = passEditView.getEditView();

        commonView_edit passAgainEditView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id",
                "retrievePassSetPass_passAgainEdit"));
        passAgainEditView.setHint(getResources().getText(MResource.getIdByName(getContext(), "string", "placeEnterPassAgain")));
        passAgainEditView.setLeftImage(MResource.getIdByName(getContext(), "drawable", "lock"));
        passAgainEdit = passAgainEditView.getEditView();
    }

    private void setButtonLayout(View view) {
        View lastButton = view.findViewById(MResource.getIdByName(getContext(), "id",
                "retrievePassSetPass_lastButton"));
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseForgetPassView)getParentFragment()).setPassLastStepCallback();
            }
        });

        View confirmButton = view.findViewById(MResource.getIdByName(getContext(), "id",
                "retrievePassSetPass_confirmButton"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty code, then password rules, then matching entries. The
                // first failure shows a message and stops before any request.
                if (codeEdit.getText().toString().isEmpty()) {
                    Toast.makeText(getContext(), getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterCode")),2).show();
                    return;
                }

                // verifyPass returns null for an acceptable password, and otherwise a message,
                // which is shown both as a toast and in a dialog.
                String errorStr = VerifyStringUtils.verifyPass(passEdit.getText().toString());
                if (errorStr != null){
                    Toast.makeText(getContext(), errorStr, 2).show();

                    NoticeDialog.getInstance().showDialog(getContext(), errorStr, null);
                    return;
                }

                // Exact string comparison, so a difference only in case or trailing spaces is
                // treated as a mismatch.
                if (!passEdit.getText().toString().equals( passAgainEdit.getText().toString())){
                    Toast.makeText(getContext(), getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "notice_secondDifferentPass")),2).show();
                    return;
                }

                // Runs the request off the UI thread because sendForgetPass waits for the server
                // reply.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The text is read when the task runs, not at click time. The repeat field
                        // is sent, and it equals the first field once the check above has passed.
                        final BaseMapper baseMapper = controller.sendForgetPass(userId, phone, codeEdit.getText().toString(), passAgainEdit.getText().toString());

                        // The toast and the parent callback are posted back to the UI thread, and
                        // dropped if the user has left this step meanwhile.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                // Status 1 means success: a toast is shown and the parent returns
                                // to login. Any other status shows the server's return_msg and
                                // keeps this step open.
                                if (baseMapper.getStatus() == 1){
                                    Toast.makeText(getContext(), "修改成功",2).show();
                                    ((BaseForgetPassView)getParentFragment()).successCallback();
                                }else{
                                    Toast.makeText(getContext(), baseMapper.getReturn_msg(),2).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
