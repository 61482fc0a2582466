/*
 * Shows the saved accounts held in the shared CommonStatus user status, reading the count and
 * every row straight from that list by position. Each row shows the username and the last login
 * time. Tapping a row hands that account's username and password to the callback. Tapping the
 * delete icon removes the saved entry on the shared single-thread executor, then drops the account
 * from the in-memory list on the UI thread. If that leaves the list empty, the callback gets two
 * empty strings instead of a refresh.
 */
package com.example.universalsdk.User.Login.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Mapper.StoreUserInfoMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.Login.InterFace.AccountSelectionCallback;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountSelectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private AccountSelectionCallback callback;
    private Context context;
    public AccountSelectionAdapter(Context context,AccountSelectionCallback call) {
        this.callback = call;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the live shared list on every call with no copy kept, so the count follows
        // removals once the view is invalidated.
        return CommonStatus.getInstance().getUserStatus().getAccountsList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the account, so callers must index
        // the shared list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a fresh row is inflated on every call, so no row carries
        // state over from an earlier position.
        View v = inflater.inflate(MResource.getIdByName(context, "layout", "view_accountselection_list"), null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the delete handler, this looks the account up by position when the tap
                // happens, so it reads whatever account sits at that index at that moment.
                callback.selectAccount(CommonStatus.getInstance().getUserStatus().getAccountsList().get(position).getUsername(),
                        CommonStatus.getInstance().getUserStatus().getAccountsList().get(position).getPassword());
            }
        });
        TextView accountText = v.findViewById(MResource.getIdByName(context, "id", "accountSelection_accountText"));
        // The username uses a base size of 16 and the time line below uses 12, both passed through
        // getTextSize and applied as dip.
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        accountText.setText(CommonStatus.getInstance().getUserStatus().getAccountsList().get(position).getUsername());

        TextView timeText = v.findViewById(MResource.getIdByName(context, "id", "accountSelection_timeText"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(12));
        // The pattern uses the device's default locale and time zone, and getLogintime is read as
        // epoch milliseconds by Date, so 0 would print 1970-01-01 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        timeText.setText(sdf.format(new Date(CommonStatus.getInstance().getUserStatus().getAccountsList().get(position).getLogintime())));

        ImageView deleteButton = v.findViewById(MResource.getIdByName(context, "id", "accountSelection_deleteButton"));
        // The icon is square with both sides set to 6.5% of the universal height, truncated by
        // intValue; a height of 1080 gives 70.2, so 70 px.
        deleteButton.getLayoutParams().width = Double.valueOf(0.065 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()).intValue();
        deleteButton.getLayoutParams().height = Double.valueOf(0.065 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()).intValue();
        // The row's own account is deleted, and the shown list changes on the UI thread only, so a
        // second tap or a stale position can't remove another account.
        final StoreUserInfoMapper account = CommonStatus.getInstance().getUserStatus().getAccountsList().get(position);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored entry is removed off the UI thread, and the single executor runs
                // repeated deletes one after another.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        SaveInfoUtils.getInstance().removeUserInfo(account.getUsername());
                        ((Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // List.remove(Object) removes the first element equal to the
                                // captured account, whatever index it has now reached.
                                CommonStatus.getInstance().getUserStatus().getAccountsList().remove(account);
                                if (CommonStatus.getInstance().getUserStatus().getAccountsList().size() > 0) {
                                    notifyDataSetInvalidated();
                                } else {
                                    // Empty strings tell the dialog to clear both fields and
                                    // close, since no account is left to show.
                                    callback.selectAccount("", "");
                                }
                            }
                        });

                    }
                });
            }
        });
        return v;
    }
}
