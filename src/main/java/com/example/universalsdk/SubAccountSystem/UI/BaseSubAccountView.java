/*
 * Shows the signed-in main account and a list of its sub-accounts to pick from. onCreateView sets
 * side margins from the universal width, styles the text, wires the buttons and fills the list
 * through SubAccountSelectAdapter. Picking an entry starts a child login through the controller.
 * The explanation and default-login buttons ask the parent BaseSubAccountSystem to add overlays.
 * The switch-account button finishes this activity and relaunches UniversalActivity on the login
 * page.
 */
package com.example.universalsdk.SubAccountSystem.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Common.SDKResources;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Adapter.SubAccountSelectAdapter;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountSystemController;
import com.example.universalsdk.SubAccountSystem.InterFace.SubAccountSelectionCallback;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

public class BaseSubAccountView extends Fragment {

    //region - 私有變數
    private SubAccountSelectAdapter subAccountSelectAdapter;

    /**
     * Each view instance owns its own controller, which the selection callback uses to start the
     * child login.
     */
    private SubAccountSystemController controller = new SubAccountSystemController();

    private String account;
    private String  token;
    /**
     * Read from the arguments in onCreate. BaseSubAccountSystem supplies all three, while
     * newInstance sets only account and token.
     */
    private String pid;
    //endregion

    //region - 建構子
    public BaseSubAccountView() {
        // Required empty public constructor
    }

    public static BaseSubAccountView newInstance(String account, String token) {

        BaseSubAccountView fragment = new BaseSubAccountView();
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

        // The two rows and the list must sit directly inside LinearLayouts, because their layout
        // params are cast to LinearLayout.LayoutParams below.
        View view = inflater.inflate(MResource.getIdByName(getContext(),"layout","universal_fragment_base_sub_account_view"), container, false);

        //region - RWD
        LinearLayout.LayoutParams up = (LinearLayout.LayoutParams) view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_linear1")).getLayoutParams();
        // Sets left and right margins of 7% of the universal width, truncated to int. A width of
        // 1000 gives 70 on each side.
        up.setMargins(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0, Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0);

        LinearLayout.LayoutParams down = (LinearLayout.LayoutParams) view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_linear2")).getLayoutParams();
        // The lower row gets the same 7% margins, so both rows line up.
        down.setMargins(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0, Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.07).intValue(),0);
        //endregion

        //region - 設定文字元件大小
        setTextLayout(view);
        //endregion

        //region - 設定按鈕樣式
        setButtonStyle(view);
        //endregion

        //region - 設定子帳號選擇部分畫面
        setSubAccountLayout(view);
        //endregion

        return  view;
    }
    //endregion

    //region - 設定文字元件大小
    private void setTextLayout(View view){

        TextView title = view.findViewById(MResource.getIdByName(getContext(),"id","selectSubAccount_title"));
        // Each text size passes a base value (19, 14 or 11 here) through getTextSize and is
        // applied in dip.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(19));

        TextView useGameAccount = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_text3"));
        useGameAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));

        TextView changeSign = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_text1"));
        changeSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(11));

        TextView changeSign2 = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_text2"));
        changeSign2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(11));

        TextView name = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_accountLabel"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        // Shows the account name from the arguments. A null name shows as empty text.
        name.setText(account);

    }
    //endregion

    //region - 設定子帳號選擇部分畫面
    private void setSubAccountLayout(View view){

        ListView subAccountList = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_listView"));
        LinearLayout.LayoutParams subAccountParam = (LinearLayout.LayoutParams)subAccountList.getLayoutParams();
        // These margins are slightly narrower than the rows above, at 6.5% of the universal width,
        // so a width of 1000 gives 65 per side.
        subAccountParam.setMargins(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.065).intValue(),0, Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.065).intValue(),0);

        // The adapter receives the pid and the selection callback. The callback ignores the
        // nickname and pid it is handed and logs in by user_id alone.
        subAccountSelectAdapter = new SubAccountSelectAdapter(pid, getContext(), new SubAccountSelectionCallback() {
            // The login uses the token held in the shared user status, not the token field read
            // from the arguments.
            @Override
            public void selectSubAccount(String nickname, String pid, String user_id) {

                //region - 開始子帳號登入請求
                controller.startChildLoginLogic(user_id, CommonStatus.getInstance().getUserStatus().getUserToken(), getContext());
                //endregion
            }
        });

        subAccountList.setAdapter(subAccountSelectAdapter);

    }
    //endregion

    //region - 設定按鈕樣式
    private void setButtonStyle(View view){

        //region - 開啟子帳號功能說明畫面
        ImageView explanationButton = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_subAccountExplainButton"));
        // The icon is a square whose side is 6.5% of the universal height. A height of 600 gives
        // 39.
        explanationButton.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.065).intValue();
        explanationButton.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.065).intValue();

        // The parent fragment must be a BaseSubAccountSystem, since getParentFragment() is cast to
        // it. The explanation view is then stacked over this one.
        explanationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseSubAccountSystem)getParentFragment()).addExplainSubAccountView();
            }
        });
        //endregion

        //region - 開啟預設登入畫面
        Button defaultLogin = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_defaultLoginButton"));
        defaultLogin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(11));

        // Uses the same cast as above. The default-login view opens over this screen.
        defaultLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseSubAccountSystem)getParentFragment()).addDefaultLoginView();
            }
        });
        //endregion

        //region - 開啟切換主帳號畫面
        ImageView change = view.findViewById(MResource.getIdByName(getContext(),"id","baseSubAccount_changeAccountButton"));
        // This icon is the same 6.5%-of-height square as the explanation icon.
        change.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.065).intValue();
        change.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.065).intValue();

        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // finish() comes right before overridePendingTransition, so the fade animations
                // apply to this activity's exit.
                getActivity().finish();
                getActivity().overridePendingTransition(MResource.getIdByName(getContext(),"anim","fade_in"), MResource.getIdByName(getContext(),"anim","fade_out"));

                // Restores the saved account list into the shared user status only when saved user
                // info exists. Otherwise the status keeps its current list.
                if (SaveInfoUtils.getInstance().getUserInfo() != null) {
                    CommonStatus.getInstance().getUserStatus().setAccountsList(SaveInfoUtils.getInstance().getUserInfo());
                }

                // The page is recorded before the launch, so it already reads LoginPage when the
                // new activity starts.
                CommonStatus.getInstance().getSdkResources().setPage(SDKResources.EnumPage.LoginPage);

                // The activity is launched from the SDK's universal context, not from this
                // fragment's activity, which has just been finished.
                Intent intent = new Intent(CommonStatus.getInstance().getSdkResources().getUniversalContext(), UniversalActivity.class);

                CommonStatus.getInstance().getSdkResources().getUniversalContext().startActivity(intent);
            }
        });
        //endregion

    }
    //endregion
}
