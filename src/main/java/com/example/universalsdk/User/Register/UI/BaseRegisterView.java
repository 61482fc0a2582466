/*
 * Hosts the registration screen as a pair of tabs, one for account registration and one for SMS
 * registration. Each tab is backed by a child fragment, and both are added once into the same
 * content area. The init configuration's register status decides which tab is selected first and
 * whether the other tab label is shown at all. registerFun records the active tab; the two label
 * click handlers check it, restyle the labels and underlines, and swap the shown child fragment in
 * one transaction. The child fragments are kept in fields, so they are reused rather than rebuilt
 * when the view is recreated.
 */
package com.example.universalsdk.User.Register.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

public class BaseRegisterView extends Fragment {

    /**
     * Active tab. It is null until setRegisterFunLayout runs, and it stays null if the register
     * status is outside 1 to 3; in that case the SMS tab styling is used.
     */
    private EnumRegisterFun registerFun;

    /**
     * Kept across onCreateView calls so the same instances are reused; the isAdded check below
     * relies on that.
     */
    private AccountRegisterFragment accountRegisterView;
    private SmsRegisterFragment smsRegisterView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating against container without attaching is what gives the root the layout params
        // that the next two lines overwrite; with a null container those params would be null.
        View view = inflater.inflate(MResource.getIdByName(getContext(),"layout","fragment_base_register_view"),container,false);
        //设置长宽
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();

        if (accountRegisterView == null){
            accountRegisterView = new AccountRegisterFragment();
        }
        if (smsRegisterView == null){
            smsRegisterView = new SmsRegisterFragment();
        }

        // Both fragments are added to the same container, and exactly one is hidden. From here on,
        // the tab click handlers keep the hidden/shown pair in step with registerFun. A recreated
        // view finds them still added and adds nothing.
        if (!smsRegisterView.isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(MResource.getIdByName(getContext(),"id","baseRegister_Content"), smsRegisterView);
            transaction.add(MResource.getIdByName(getContext(),"id","baseRegister_Content"), accountRegisterView);
            // Hiding the account fragment for every status but 2 agrees with setRegisterFunLayout,
            // which selects the SMS tab for all of those values.
            if (CommonStatus.getInstance().getSdkResources().getInitMapper().getRegister_status() != 2){
                //如果用户没有选择只显示账号注册 就隐藏账号注册页面
                transaction.hide(accountRegisterView);
            }else {
                transaction.hide(smsRegisterView);
            }
            // commit is asynchronous, so the children are attached after this method returns
            // rather than inside it.
            transaction.commit();
        }

        setRegisterFunLayout(view);
        return view;
    }


    /**
     * Applies the configured default tab and wires both tab labels. Each click handler acts only
     * when it switches away from the recorded tab, so tapping the active tab does nothing. With a
     * status outside 1 to 3, registerFun stays null and neither handler ever acts.
     */
    private void setRegisterFunLayout(final View rootView){
        //默认显示的注册功能
        int defaultShow = CommonStatus.getInstance().getSdkResources().getInitMapper().getRegister_status();
        // Status 1 shows both tabs with SMS selected, 2 shows only the account tab, and 3 shows
        // only the SMS tab. The centre spacer is removed together with whichever label is removed.
        switch (defaultShow){
            case 1:
                registerFun = EnumRegisterFun.SmsFun;
                break;
            case 2:
                registerFun = EnumRegisterFun.PassFun;
                //隐藏手机注册
                rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneRegister")).setVisibility(View.GONE);
                rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_centerSpace")).setVisibility(View.GONE);
                break;
            case 3:
                registerFun = EnumRegisterFun.SmsFun;
                //隐藏账号注册 显示手机注册
                rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountRegister")).setVisibility(View.GONE);
                rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_centerSpace")).setVisibility(View.GONE);
                break;
        }

        //设置选中线
        //设置宽度
        rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneLine")).getLayoutParams().width = Double.valueOf(0.15*CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue();
        rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountLine")).getLayoutParams().width = Double.valueOf(0.15*CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue();

        final TextView smsRegister = rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneRegister"));
        smsRegister.setTextSize(TypedValue.COMPLEX_UNIT_DIP,CommonStatus.getInstance().getSdkResources().getTextSize(17));
        //设置注册方式 文字
        final TextView passRegister = rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountRegister"));
        passRegister.setTextSize(TypedValue.COMPLEX_UNIT_DIP,CommonStatus.getInstance().getSdkResources().getTextSize(17));
        //设置显示默认显示的线和字体颜色
        if (registerFun == EnumRegisterFun.PassFun){
            passRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor")));
            smsRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","black")));
            rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneLine")).setVisibility(View.GONE);
        }else {
            passRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","black")));
            smsRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor")));
            rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountLine")).setVisibility(View.GONE);
        }


        smsRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restyles the labels and underlines before swapping fragments; hide and show
                // share one transaction so both children change together.
                if (registerFun == EnumRegisterFun.PassFun){
                    registerFun = EnumRegisterFun.SmsFun;
                    smsRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor")));
                    rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountLine")).setVisibility(View.GONE);
                    passRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","black")));
                    rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneLine")).setVisibility(View.VISIBLE);

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.hide(accountRegisterView);
                    transaction.show(smsRegisterView);
                    transaction.commit();
                }
            }
        });
        passRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the SMS handler: it runs only when leaving the SMS tab, hiding the SMS
                // fragment and showing the account fragment.
                if (registerFun == EnumRegisterFun.SmsFun){
                    registerFun = EnumRegisterFun.PassFun;
                    passRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","universalColor")));
                    rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_accountLine")).setVisibility(View.VISIBLE);
                    smsRegister.setTextColor(getResources().getColor(MResource.getIdByName(getContext(),"color","black")));
                    rootView.findViewById(MResource.getIdByName(getContext(),"id","baseRegister_phoneLine")).setVisibility(View.GONE);

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.hide(smsRegisterView);
                    transaction.show(accountRegisterView);
                    transaction.commit();
                }
            }
        });



    }


    /**
     * Only two values; a null registerFun means the configuration selected neither tab.
     */
    private enum EnumRegisterFun{
        PassFun, //账号注册
        SmsFun
    }
}
