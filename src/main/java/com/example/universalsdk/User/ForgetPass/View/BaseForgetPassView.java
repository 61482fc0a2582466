/*
 * Hosts the two-step password reset inside one content container: an account step first, then a
 * step for the code and the new password. The child steps call verifyAccountCallback,
 * setPassLastStepCallback and successCallback, which swap children through the child fragment
 * manager or send the activity back to the login view. The account-step instance is kept and
 * reused when going back. The password step is dropped on back and rebuilt with fresh arguments.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

public class BaseForgetPassView  extends Fragment {
    private RetrievePassVerifyAccount retrievePassVerifyAccount = null;
    private RetrievePassSetPass retrievePassSetPass = null;

    public BaseForgetPassView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_base_forget_pass_view"), container, false);

        // Sizes the root to the SDK's universal width and height.
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();

        setStyle(view);

        return view;
    }

    private void setStyle(View view) {
        Button backButton = view.findViewById(MResource.getIdByName(getContext(), "id", "baseForgetPass_backButton"));
        // The back button is a square 4% of the universal height; for example, a height of 1000
        // gives 40 by 40, and intValue truncates any fraction.
        backButton.getLayoutParams().height = Double.valueOf(0.04 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()) .intValue();
        backButton.getLayoutParams().width = Double.valueOf(0.04 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()) .intValue();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((UniversalActivity)getActivity()).forgetPassViewToLoginView();
            }
        });

        TextView title = view.findViewById(MResource.getIdByName(getContext(), "id",
                "baseForgetPass_title"));
        // The size 20 is scaled by getTextSize and then applied in dip units.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(20));

        // Keeps the existing account-step instance if one is held. A step that the child fragment
        // manager still holds, or brought back on restore, stays and nothing is added over it.
        if (retrievePassVerifyAccount == null){
            retrievePassVerifyAccount = new RetrievePassVerifyAccount();
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(MResource.getIdByName(getContext(), "id", "baseForgetPass_content")) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(MResource.getIdByName(getContext(), "id", "baseForgetPass_content"), retrievePassVerifyAccount);
        transaction.commit();
    }

    /**
     * Swaps the account step for the password step in one transaction. Arguments are set only when
     * a new password step is created, so a step that is already held keeps its earlier user id and
     * phone. Nothing happens if no account step is held.
     */
    public void verifyAccountCallback(String _userId, String _phone){
        if (retrievePassVerifyAccount != null){
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(retrievePassVerifyAccount);

            if (retrievePassSetPass == null){
                Bundle bundle = new Bundle();
                bundle.putString("userId", _userId);
                bundle.putString("phone", _phone);

                retrievePassSetPass = new RetrievePassSetPass();
                retrievePassSetPass.setArguments(bundle);
            }
            transaction.add(MResource.getIdByName(getContext(), "id", "baseForgetPass_content"), retrievePassSetPass);
            transaction.commit();
        }
    }

    /**
     * Returns to the account step by reusing the held instance. It clears retrievePassSetPass so
     * the next verifyAccountCallback builds a new step with current arguments. Nothing happens if
     * no password step is held.
     */
    public void setPassLastStepCallback() {

        if (retrievePassSetPass != null){
            FragmentManager  fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.remove(retrievePassSetPass);
            retrievePassSetPass = null;
            transaction.add(MResource.getIdByName(getContext(), "id", "baseForgetPass_content"), retrievePassVerifyAccount);
            transaction.commit();
        }
    }

    /**
     * Called by the password step after the server reports a successful reset.
     */
    public void successCallback() {
        ((UniversalActivity)getActivity()).forgetPassViewToLoginView();
    }
}
