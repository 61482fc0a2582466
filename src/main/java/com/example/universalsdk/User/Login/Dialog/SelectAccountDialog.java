/*
 * Builds a dialog listing the saved accounts through AccountSelectionAdapter. Picking a row writes
 * the account and password into the two given fields and cancels the dialog; deleting the last
 * account does the same with empty strings.
 */
package com.example.universalsdk.User.Login.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.universalsdk.CommonUI.CommonDialog;
import com.example.universalsdk.CommonUI.FixItemListView;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.Login.Adapter.AccountSelectionAdapter;
import com.example.universalsdk.User.Login.InterFace.AccountSelectionCallback;

public class SelectAccountDialog {


    public void showSelectAccountDialog(Context context, final EditText accountEdit, final EditText passEdit) {

        LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "select_account_dialog"), null);
        FixItemListView mainListView = mainLayout.findViewById(MResource.getIdByName(context, "id", "accountSelectionList"));
        // Sets the list's fixed item count to 3.
        mainListView.setFixItemCount(3);
        // The dialog is created before the adapter so that the selection callback can capture it
        // and cancel it.
        final CommonDialog commonDialog = new CommonDialog(context, mainLayout, true, true);
        mainListView.setAdapter(new AccountSelectionAdapter(context, new AccountSelectionCallback() {
            @Override
            public void selectAccount(String account, String password) {
                // The callback fills both fields for a selection and clears them when it receives
                // the empty strings sent after the last deletion.
                accountEdit.setText(account);
                passEdit.setText(password);
                commonDialog.cancel();
            }
        }));
        commonDialog.show();
    }
}
