/*
 * First reset step: takes an account name or phone number, looks it up with
 * ForgetPassController.getUserInfo on the shared executor, and passes the result to
 * BaseForgetPassView on the main thread. A successful lookup moves on with the server's id and
 * phone. A failed lookup still moves on, with empty id and phone, when the input is 11 characters
 * long; any other failure shows the server message.
 */
package com.example.universalsdk.User.ForgetPass.View;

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
import android.widget.Toast;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.commonView_edit;
import com.example.universalsdk.Mapper.UserInfoMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.ForgetPass.Controller.ForgetPassController;

public class RetrievePassVerifyAccount extends Fragment {
    private EditText accountEdit = null;
    private ForgetPassController controller = new ForgetPassController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_retrieve_pass_verify_account"), container, false);
        setLayout();
        setButtonLayout(view);
        return view;
    }

    /**
     * Must run after the layout is inflated, since the edit field is a child fragment from that
     * layout. The click handler relies on the accountEdit it sets.
     */
    public void setLayout(){
        commonView_edit editView = (commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id",
                "retrievePassVerifyAccount_accountEdit"));
        editView.setHint( getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterAccountOrPhone")));
        editView.setLeftImage(MResource.getIdByName(getContext(), "drawable", "phone"));
        accountEdit = editView.getEditView();
    }

    public void setButtonLayout(View view){
        Button verifyButton = view.findViewById(MResource.getIdByName(getContext(), "id",
                "retrievePassVerifyAccount_Button"));
        // The size 16 is scaled by getTextSize and applied in dip units.
        verifyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty input is rejected here, so input made only of spaces still reaches
                // the server.
                if (accountEdit.getText().toString().isEmpty()){
                    Toast.makeText(getContext(), getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterAccountOrPhone")),2).show();
                    return;
                }

                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Read on the background thread when the task runs, and kept final so the
                        // posted runnable can use the same value for the length check.
                        final String account = accountEdit.getText().toString();
                        final UserInfoMapper userInfo = controller.getUserInfo(account);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the result if the fragment was detached while the request
                                // ran, since getParentFragment and getContext need it attached.
                                if (!isAdded()) return;
                                if (userInfo.getStatus() == 1){
                                    ((BaseForgetPassView)getParentFragment()).verifyAccountCallback(userInfo.getId(), userInfo.getPhone());
                                }else{
                                    // Checks only the length: any 11-character input, such as
                                    // "abcdefghijk", moves to the next step after a failed lookup.
                                    // The password step then receives empty strings for both user
                                    // id and phone.
                                    if (account.length() == 11){
                                        ((BaseForgetPassView)getParentFragment()).verifyAccountCallback("", "");
                                    }else{
                                        Toast.makeText(getContext(), userInfo.getReturn_msg(),2).show();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
