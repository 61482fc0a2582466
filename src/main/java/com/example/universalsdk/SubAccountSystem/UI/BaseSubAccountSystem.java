/*
 * Hosts the sub-account screens as child fragments inside one shared content layout. On creation
 * it reads account, token and pid from its arguments, sizes its root to the SDK's universal area
 * and adds the sub-account selection view. The selection view and the overlays it opens call the
 * public add and remove methods here. Those methods stack the explanation and default-login views
 * on top and take them off again. The host activity must be a UniversalActivity, because
 * onCreateView casts to it.
 */
package com.example.universalsdk.SubAccountSystem.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.UniversalActivity;

public class BaseSubAccountSystem extends Fragment {

    //region - 私有變數
    private String account;
    private String  token;
    private String pid;
    /**
     * Created once and kept, so a later insert reuses the same instance with the arguments it was
     * first given.
     */
    private BaseSubAccountView baseSubAccountView;
    private SubAccountExplainView subAccountExplainView;
    private DefaultLoginView defaultLoginView;
    //endregion

    //region - 建構子
    public BaseSubAccountSystem() {
        // Required empty public constructor
    }

    /**
     * Puts only account and token in the arguments. pid stays null unless a caller adds a "pid"
     * entry to the bundle itself.
     */
    public static BaseSubAccountSystem newInstance(String account, String token) {

        BaseSubAccountSystem fragment = new BaseSubAccountSystem();
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("token", token);
        fragment.setArguments(args);

        return fragment;
    }
    //endregion

    //region - fragment生命週期
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments all three fields stay null, and they are handed on as null to the
        // selection view.
        if (getArguments() != null) {

            account = getArguments().getString("account");
            token = getArguments().getString("token");
            pid = getArguments().getString("pid");
        }
    }
    //endregion

    //region - 當創建view時
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflated against the container without attaching, so the root still gets layout params
        // that the next lines resize.
        View view = inflater.inflate(MResource.getIdByName(getContext(),"layout","universal_fragment_base_sub_account_system"), container, false);

        //region - 設定系統大小
        view.getLayoutParams().width = CommonStatus.getInstance().getSdkResources().getUniversalWidth();
        // Sizes the root to the SDK's universal width and height.
        view.getLayoutParams().height = CommonStatus.getInstance().getSdkResources().getUniversalHeight();
        //endregion

        //region - 加入選擇子帳號畫面
        insertBaseSubAccountView();
        //endregion

        //region - 設定年齡
        ((UniversalActivity)getActivity()).showAgeAppropriateView();
        //endregion

        return view;
    }
    //endregion

    //region - 加入選擇子帳號畫面
    private void insertBaseSubAccountView(){

        if (baseSubAccountView == null) {

            baseSubAccountView = new BaseSubAccountView();

            Bundle bundle = new Bundle();
            bundle.putString("pid",pid);
            bundle.putString("token",token);
            bundle.putString("account",account);

            baseSubAccountView.setArguments(bundle);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Uses add rather than replace. The selection view stays underneath while the explanation
        // and default-login views are later added over it in the same layout.
        fragmentTransaction.add(MResource.getIdByName(getContext(),"id","baseSubAccountSystem_contentLayout"),baseSubAccountView);
        fragmentTransaction.commit();

    }
    //endregion

    //region - 加入子帳號說明畫面
    public void addExplainSubAccountView(){

        // A fresh instance is built after each removal, since removeExplainSubAccountView clears
        // this field.
        if (subAccountExplainView == null) {
            subAccountExplainView = new SubAccountExplainView();
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        fragmentTransaction.add(MResource.getIdByName(getContext(),"id","baseSubAccountSystem_contentLayout"),subAccountExplainView);
        fragmentTransaction.commit();
    }
    //endregion

    //region - 移除子帳號說明畫面
    public void removeExplainSubAccountView(){

        if (subAccountExplainView != null) {

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            fragmentTransaction.remove(subAccountExplainView);
            fragmentTransaction.commit();
            // Clearing the field lets the next addExplainSubAccountView build a new fragment. A
            // second remove call then does nothing.
            subAccountExplainView = null;
        }

    }
    //endregion

    //region - 加入預設登入畫面
    public void addDefaultLoginView(){

        if (defaultLoginView == null) {
            defaultLoginView = new DefaultLoginView();
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Added on top of the selection view in the shared content layout.
        fragmentTransaction.add(MResource.getIdByName(getContext(),"id","baseSubAccountSystem_contentLayout"),defaultLoginView);
        fragmentTransaction.commit();
    }
    //endregion

    //region - 移除預設登入畫面
    public void removeDefaultLoginView(){

        if (defaultLoginView != null) {

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            fragmentTransaction.remove(defaultLoginView);
            fragmentTransaction.commit();
            // Follows the same pattern as the explanation view: the field is cleared so the next
            // add creates a new instance.
            defaultLoginView = null;
        }

    }
    //endregion

}
