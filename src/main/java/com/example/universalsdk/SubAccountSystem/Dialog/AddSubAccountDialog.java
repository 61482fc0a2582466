/*
 * Shows a modal dialog where the user types a nickname for a new sub-account. showDialog inflates
 * the layout and lets setTextLayout bind and style the name field. It then wires the confirm and
 * cancel buttons, shows the dialog and sizes its window. Confirm hands the typed name and the pid
 * to the controller's registration logic. When that logic calls back, the dialog reports to the
 * caller and closes.
 */
package com.example.universalsdk.SubAccountSystem.Dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.CommonDialog;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountSystemController;

public class AddSubAccountDialog {

    //region - 私有變數
    private SubAccountSystemController controller = new SubAccountSystemController();
    /**
     * Bound by setTextLayout on each showDialog call, so it holds the edit box of the most recent
     * dialog. The confirm listener reads it at click time, so it must be set before the dialog is
     * shown.
     */
    private EditText nameEdit;
    //endregion

    //region - 顯示dialog介面
    public void showDialog(String pid, final Context context, final CommonCallback callback){

        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","universal_add_sub_account_dialog_layout"),null);

        final CommonDialog commonDialog = new CommonDialog(context,view,false,false);

        //region - 設定文字元件大小
        setTextLayout(context,view);
        //endregion

        Button confirmButton = view.findViewById(MResource.getIdByName(context,"id","addAccountDialog_confirmButton"));
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //region - 開始註冊子帳號請求
                controller.startRegisterSubAccountLogic(nameEdit.getText().toString(), pid, context, new CommonCallback() {
                    @Override
                    public void callback(String result, String message) {

                        // The caller always receives two empty strings, whatever result and
                        // message the registration logic passes back.
                        callback.callback("","");

                        // The dialog closes only when the controller calls back, so it stays open
                        // while the registration is pending.
                        commonDialog.cancel();
                    }
                });
                //endregion
            }
        });

        Button cancelButton = view.findViewById(MResource.getIdByName(context,"id","addAccountDialog_cancelButton"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes without calling the caller's callback, so the caller hears nothing about
                // a cancelled dialog.
                commonDialog.cancel();
            }
        });

        TextView title = view.findViewById(MResource.getIdByName(context,"id","addSubDialog_title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(18));

        commonDialog.show();

        Window dialogWindow = commonDialog.getWindow();

        // Sized after show() to 78% of the universal width and 80% of the universal height,
        // truncated to int. A 1000 by 600 universal area gives 780 by 480.
        dialogWindow.setLayout(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalWidth() * 0.78).intValue(), Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalHeight() * 0.8).intValue());

    }
    //endregion

    //region - 設定文字元件大小
    private void setTextLayout(final Context context, View view){

        nameEdit = view.findViewById(MResource.getIdByName(context,"id","addSUbAccountDialog_edit"));
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        nameEdit.setHint(context.getResources().getString(MResource.getIdByName(context,"string","placeEnterSubAccountName")));
        nameEdit.setHintTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","hintGray")));

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Hides the hint by making it transparent once the field gains focus. Losing focus
                // does nothing, so the transparent colour stays.
                if (b) {
                    nameEdit.setHintTextColor(context.getResources().getColor(MResource.getIdByName(context,"color","transparent")));
                }

            }
        });
    }
    //endregion
}
