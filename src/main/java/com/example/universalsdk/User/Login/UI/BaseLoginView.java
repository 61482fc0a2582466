/*
 * Hosts the password-login and SMS-login fragments in one container and lets the user switch
 * between them with two tab-like buttons. setLoginFunLayout reads login_status from the init data,
 * picks the starting mode and can hide one button. It runs before the fragment transaction because
 * loginFun, which it sets, decides which child starts hidden. The root view is sized to the SDK's
 * universal width and height, the logo comes from the init data, and the host activity is then
 * asked to show its age-appropriate view. Switching later only hides one child and shows the
 * other, so each keeps its fragment instance and input.
 */
package com.example.universalsdk.User.Login.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

/**
 * 正常渠道登录基础视图
 */
public class BaseLoginView extends Fragment {
    /**
     * Records which child is visible. It sets which fragment starts hidden, and both click
     * handlers compare and update it so the button colours and visibility stay in step.
     */
    private EnumLoginFun loginFun; // 决定登录方式

    /**
     * Both children are created only when null and are kept as fields, so a recreated view reuses
     * the same instances that are already in the child fragment manager.
     */
    private UserLoginFragment userLoginView = null;
    private SmsLoginAndRegisterFragment smsLoginFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_base_login_view"), container, false);

        // Overrides the size from the layout XML with the SDK's universal height and width.
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();

        if (userLoginView == null) {
            userLoginView = new UserLoginFragment();
        }
        if (smsLoginFragment == null) {
            smsLoginFragment = new SmsLoginAndRegisterFragment();
        }
        // Must run before the transaction below, because that block reads loginFun.
        setLoginFunLayout(view);

        // 设置Logo图片
        ImageView logo = view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_logo"));
        // The logo bitmap comes from the init data held by CommonStatus, not from a packaged
        // drawable.
        logo.setImageBitmap(CommonStatus.getInstance().getSdkResources().getInitMapper().getHttpBitmap());


        // Both fragments go into the same container and one is hidden. Switching later only
        // toggles visibility, so each keeps its fragment instance. A recreated view finds them
        // still added and adds nothing.
        if (!userLoginView.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(MResource.getIdByName(getContext(), "id", "baseLogin_Content"), userLoginView);
            transaction.add(MResource.getIdByName(getContext(), "id", "baseLogin_Content"), smsLoginFragment);
            if (loginFun == EnumLoginFun.PassFun) {
                transaction.hide(smsLoginFragment);
            } else {
                transaction.hide(userLoginView);
            }
            transaction.commit();
        }

        ((UniversalActivity) getActivity()).showAgeAppropriateView();
        return view;
    }

    /**
     * 设置登录方式切换布局
     */
    private void setLoginFunLayout(View view) {
        int loginStatus = CommonStatus.getInstance().getSdkResources().getInitMapper().getLogin_status();
        //1两种都有（默认短信登录），2纯密码，3纯短信。
        switch (loginStatus) {
            case 1:
                loginFun = EnumLoginFun.SmsFun;
                break;
            case 2:
                loginFun = EnumLoginFun.PassFun;
                view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchSmsLogin")).setVisibility(View.GONE);
                // The button that remains gets weight 1 with MATCH_PARENT, so it fills the row
                // left by the hidden one.
                view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchPassLogin")).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                break;
            case 3:
                loginFun = EnumLoginFun.SmsFun;
                view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchPassLogin")).setVisibility(View.GONE);
                view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchSmsLogin")).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                break;
        }
        // Both buttons are looked up after the switch, so even a hidden button still gets its
        // size, colour and listener.
        final Button smsLogin = view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchSmsLogin"));
        smsLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(17));
        final Button passLogin = view.findViewById(MResource.getIdByName(getContext(), "id", "baseLogin_switchPassLogin"));
        passLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(17));
        // The button for the active mode is shown in universalColor and the other in black; the
        // click handlers keep this pairing.
        if (loginFun == EnumLoginFun.PassFun) {
            passLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor")));
            smsLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "black")));
        } else {
            passLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "black")));
            smsLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor")));
        }
        smsLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the mode that is already active does nothing. Otherwise the colours
                // swap and one transaction hides the old fragment and shows the other.
                if (loginFun == EnumLoginFun.PassFun) {
                    loginFun = EnumLoginFun.SmsFun;
                    smsLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor")));
                    passLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "black")));
                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    beginTransaction.hide(userLoginView);
                    beginTransaction.show(smsLoginFragment);
                    beginTransaction.commit();
                }
            }
        });
        passLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginFun == EnumLoginFun.SmsFun) {
                    loginFun = EnumLoginFun.PassFun;
                    passLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor")));
                    smsLogin.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "black")));
                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    beginTransaction.hide(smsLoginFragment);
                    beginTransaction.show(userLoginView);
                    beginTransaction.commit();
                }
            }
        });
    }

    private enum EnumLoginFun {PassFun, SmsFun}

}
