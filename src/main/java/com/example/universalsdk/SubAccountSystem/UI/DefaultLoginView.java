/*
 * Shows the default-login overlay that BaseSubAccountSystem stacks over the sub-account selection
 * view. Its only button asks that parent to remove it. Its root swallows clicks so they do not
 * reach the view underneath.
 */
package com.example.universalsdk.SubAccountSystem.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

public class DefaultLoginView extends Fragment {

    //region - 建構子
    public DefaultLoginView() {
        // Required empty public constructor
    }

    /**
     * Ignores both parameters and attaches an empty argument bundle.
     */
    public static DefaultLoginView newInstance(String account, String token) {

        DefaultLoginView fragment = new DefaultLoginView();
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

        // Side padding of 7% of the universal width is applied after inflating. A width of 1000
        // gives 70 on each side.
        View view = inflater.inflate(MResource.getIdByName(getContext(),"layout","universal_fragment_default_login_view"), container, false);

        //region - RWD
        view.setPadding(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0,Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0);
        //endregion

        //region - 關閉預設登入畫面
        Button close = view.findViewById(MResource.getIdByName(getContext(),"id","defaultLoginView_button"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        close.setOnClickListener(new View.OnClickListener() {
            // The parent must be a BaseSubAccountSystem. Removal clears the parent's reference, so
            // the next open builds a new overlay.
            @Override
            public void onClick(View view) {
                ((BaseSubAccountSystem)getParentFragment()).removeDefaultLoginView();
            }
        });
        //endregion

        //region - 攔截點擊事件
        view.setOnClickListener(new View.OnClickListener() {
            // The empty handler makes the root clickable, so touches on blank areas stop here
            // instead of falling through to the selection view beneath.
            @Override
            public void onClick(View view) {

            }
        });
        //endregion

        return view;
    }
    //endregion

}
