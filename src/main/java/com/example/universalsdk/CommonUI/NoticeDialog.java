/*
 * A lazily created singleton that builds notice dialogs: showDialog has one button and
 * showExitDialog has confirm and cancel buttons. Each call inflates a new layout and wraps it in a
 * CommonDialog that ignores outside taps and uses the full-screen branch. It then sets the text
 * sizes, shows the dialog and resizes its window to 80% by 60% of the universal size. The instance
 * holds no state, so calls don't affect each other. Callers call it on the main thread with a
 * context that can show a dialog.
 */
package com.example.universalsdk.CommonUI;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;

public class NoticeDialog {

    /**
     * Created on the first getInstance call; it has no fields, so every caller shares an object
     * that keeps nothing between calls.
     */
    private static NoticeDialog instance;

    private NoticeDialog() {

    }

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public void showDialog(final Context context, String content, final CommonCallback callback) {

        View view1 = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "notify_dialog_layout"), null);
        // With both flags false, outside taps don't close the dialog and CommonDialog's onCreate
        // takes the full-screen branch; the setLayout after show then sets the final size.
        final CommonDialog commonDialog = new CommonDialog(context, view1, false, false);
        TextView title = view1.findViewById(MResource.getIdByName(context, "id", "notifyTitleView"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        TextView contentView = view1.findViewById(MResource.getIdByName(context, "id", "notifyContentView"));
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        //显示滚动条
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button exitButton = view1.findViewById(MResource.getIdByName(context, "id", "notifyExitButton"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; it gets two empty strings before the dialog is
                // dismissed.
                if (callback != null) {
                    callback.callback("", "");
                }
                commonDialog.dismiss();
            }
        });
        // show runs CommonDialog.onCreate, which sets MATCH_PARENT, so the window size has to be
        // set after this call for it to last.
        commonDialog.show();
        Window dialogWindow = commonDialog.getWindow();
        // The dialog is 80% of the universal width and 60% of the universal height, truncated; for
        // example 1000 by 600 gives an 800 by 360 px dialog.
        dialogWindow.setLayout(Double.valueOf(0.8 * CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue(), Double.valueOf(0.6 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()).intValue()); //设置dialog的宽高

    }

    /**
     * Built like showDialog from the notice_exit_dialog layout, but the callback runs only on
     * confirm, and cancel closes the dialog without it.
     */
    public void showExitDialog(final Context context, String content, final CommonCallback callback) {
        View view1 = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "notice_exit_dialog"), null);
        final CommonDialog commonDialog = new CommonDialog(context, view1, false, false);
        TextView title = view1.findViewById(MResource.getIdByName(context, "id", "notifyTitleView"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        TextView contentView = view1.findViewById(MResource.getIdByName(context, "id", "notifyContentView"));
        contentView.setText(content);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        //显示滚动条
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button exitButton = view1.findViewById(MResource.getIdByName(context, "id", "confirm_button"));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.callback("", "");
                }
                commonDialog.dismiss();
            }
        });
        Button cancelButton = view1.findViewById(MResource.getIdByName(context, "id", "cancel_button"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(16));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the caller's callback is never called on this
                // path.
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
        Window dialogWindow = commonDialog.getWindow();
        dialogWindow.setLayout(Double.valueOf(0.8 * CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue(), Double.valueOf(0.6 * CommonStatus.getInstance().getSdkResources().getUniversalHeight()).intValue()); //设置dialog的宽高
    }
}
