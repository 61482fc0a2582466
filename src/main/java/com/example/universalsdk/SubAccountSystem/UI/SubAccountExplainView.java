/*
 * Shows the sub-account explanation overlay that BaseSubAccountSystem stacks over the selection
 * view. It pads the content by a share of the universal width and takes its text from the init
 * data's child-account description. Its confirm button asks the parent to remove it. A no-op click
 * handler on the root keeps touches from reaching the view beneath.
 */
package com.example.universalsdk.SubAccountSystem.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

public class SubAccountExplainView extends Fragment {

    //region - 建構子
    public SubAccountExplainView() {
        // Required empty public constructor
    }

    /**
     * Ignores both parameters and attaches an empty argument bundle.
     */
    public static SubAccountExplainView newInstance(String account, String token) {

        SubAccountExplainView fragment = new SubAccountExplainView();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }
    //endregion

    //region - fragment生命週期
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    //endregion

    //region - 當創建view時
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Side padding is 7% of the universal width, so a width of 1000 gives 70.
        View view = inflater.inflate(MResource.getIdByName(getContext(),"layout","universal_fragment_sub_account_explain_view"), container, false);

        //region - RWD
        view.setPadding(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0,Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0);
        //endregion

        //region - 關閉子帳號說明畫面
        Button close = view.findViewById(MResource.getIdByName(getContext(),"id","subAccountExplainView_confirmButton"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        close.setOnClickListener(new View.OnClickListener() {
            // Requires the parent fragment to be a BaseSubAccountSystem, since getParentFragment()
            // is cast to it.
            @Override
            public void onClick(View view) {
                ((BaseSubAccountSystem)getParentFragment()).removeExplainSubAccountView();
            }
        });
        //endregion

        //region - 設定說明文字
        String text = CommonStatus.getInstance().getSdkResources().getInitMapper().getChild_account_description();

        // Only a non-empty description replaces the text. A null or empty one leaves whatever text
        // the layout defines.
        if (text != null && !TextUtils.isEmpty(text)) {

            TextView explain = view.findViewById(MResource.getIdByName(getContext(),"id","subAccountExplainView_text"));
            explain.setText(text);
        }
        //endregion

        //region - 攔截點擊事件
        view.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the root consume clicks on blank areas.
            @Override
            public void onClick(View view) {

            }
        });
        //endregion

        return view;
    }
    //endregion
}
