/*
 * List adapter for a parent account's sub-accounts. The constructor starts a fetch on the shared
 * worker thread, the result is applied on the UI thread, and the list redraws. Rows map one-to-one
 * onto the fetched sub-accounts, followed by one extra row that opens the add-sub-account dialog
 * and reloads the list when the dialog reports back. Tapping a sub-account row forwards its
 * nickname, the parent id and its user_id to the selection callback.
 */
package com.example.universalsdk.SubAccountSystem.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Dialog.AddSubAccountDialog;
import com.example.universalsdk.SubAccountSystem.InterFace.SubAccountSelectionCallback;
import com.example.universalsdk.SubAccountSystem.Mapper.SubAccountListMapper;
import com.example.universalsdk.SubAccountSystem.Model.Impl.SubAccountModelImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 子帐号列表，最后一行用于添加子帐号
 */
public class SubAccountSelectAdapter extends BaseAdapter {
    private String pid;
    private Context context;
    private SubAccountSelectionCallback callback;
    private List<SubAccountListMapper.SubAccount> subAccounts = new ArrayList<>();

    public SubAccountSelectAdapter(String pid, Context context, SubAccountSelectionCallback callback) {
        this.pid = pid;
        this.context = context;
        this.callback = callback;
        // Loading starts at construction, so the list shows only the add row until the fetch
        // returns.
        loadSubAccounts();
    }

    private void loadSubAccounts() {
        // The request runs on the single worker thread. The context is cast to Activity so the
        // result can be posted back to its UI thread.
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final SubAccountListMapper mapper = new SubAccountModelImpl().getSubAccountListMapper(pid);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On any status other than 1, the previous list is kept unchanged and no
                        // error is shown.
                        if (mapper.getStatus() == 1) {
                            // The list reference is replaced only on the UI thread, where getCount
                            // and getView also read it.
                            subAccounts = mapper.getData();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        // Example: 3 sub-accounts give 4 rows, with positions 0 to 2 for the accounts and 3 for
        // the add row. An empty list leaves just the add row.
        return subAccounts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "universal_sub_account_list_item"), parent, false);
        TextView name = view.findViewById(MResource.getIdByName(context, "id", "subAccountItem_name"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        // The last position equals the list size, so it is the add row and never indexes the list.
        if (position == subAccounts.size()) {
            name.setText(context.getResources().getString(MResource.getIdByName(context, "string", "addSubAccount")));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AddSubAccountDialog().showDialog(pid, context, new CommonCallback() {
                        @Override
                        public void callback(String key, String value) {
                            // Any callback from the dialog triggers a fresh fetch, whatever key
                            // and value it carries.
                            loadSubAccounts();
                        }
                    });
                }
            });
            return view;
        }
        final SubAccountListMapper.SubAccount subAccount = subAccounts.get(position);
        name.setText(subAccount.getNickname());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.selectSubAccount(subAccount.getNickname(), pid, subAccount.getUser_id());
            }
        });
        return view;
    }
}
