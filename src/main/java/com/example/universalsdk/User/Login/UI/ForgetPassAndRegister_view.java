/*
 * Sets up two text buttons under the login form, register and forgot password, sizes their text
 * from the SDK scale and hands each click to a navigation method on the host UniversalActivity.
 * Before leaving for the forgot-password screen, it hides the SDK's tips object if one exists.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

/**
 * 忘记密码和注册布局视图
 */
public class ForgetPassAndRegister_view extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_forget_pass_and_register_view"), container, false);
        Button registerButton = view.findViewById(MResource.getIdByName(getContext(), "id", "registerButton"));
        // Register uses size 12 and forgot-password uses 13, both scaled by getTextSize and set in
        // dip.
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(12));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UniversalActivity) getActivity()).loginViewToRegisterView();
            }
        });
        Button forgetButton = view.findViewById(MResource.getIdByName(getContext(), "id", "forgetPassButton"));
        forgetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips object may not exist, so it is checked for null. It is hidden before
                // navigating so it does not stay over the next screen.
                if (CommonStatus.getInstance().getSdkResources().getTips() != null) {
                    CommonStatus.getInstance().getSdkResources().getTips().hide();
                }
                ((UniversalActivity) getActivity()).loginViewToForgetPassView();
            }
        });
        return view;
    }
}
