/*
 * Reusable input-row fragment that inflates its layout by resource name and scales its text to the
 * panel. The host can add an icon, a border or a send-code button in the right slot. Every setter
 * touches views created in onCreateView, so callers must use them only after the fragment's view
 * exists.
 */
package com.example.universalsdk.CommonUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Resource.MResource;

/**
 * 公共输入框：左侧图标、输入框、右侧可放发送验证码按钮
 */
public class commonView_edit extends Fragment {
    private View inflate;
    private EditText editText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "common_view_edit"), container, false);
        editText = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_edit"));
        // Base size 14 is scaled by getTextSize and applied as dp, so the text grows with the SDK
        // panel height.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        return inflate;
    }

    public EditText getEditView() {
        return editText;
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setLeftImage(int resId) {
        // The icon view is looked up on each call and is made visible only when an image is set.
        ImageView imageView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_leftImage"));
        imageView.setImageResource(resId);
        imageView.setVisibility(View.VISIBLE);
    }

    public void setRightSendSmsButton(String type, ReplyString phone, ReplyString userId) {
        addSendSms(type, phone, userId, 0);
    }

    /**
     * Same as the plain variant, but passes the universalColor resource as the text color; the
     * plain variant passes 0.
     */
    public void setRightSendSmsButtonWithBlue(String type, ReplyString phone, ReplyString userId) {
        addSendSms(type, phone, userId, getResources().getColor(MResource.getIdByName(getContext(), "color", "universalColor")));
    }

    private void addSendSms(String type, ReplyString phone, ReplyString userId, int textColor) {
        CommonSendSms sendSms = new CommonSendSms();
        sendSms.setType(type);
        // phone and userId are ReplyString suppliers, so their text is obtained when getString()
        // is called rather than fixed here.
        sendSms.setReplyString(phone, userId);
        sendSms.setTextColor(textColor);
        // replace keeps at most one send-code fragment in the right slot, even if this is called
        // repeatedly.
        getChildFragmentManager().beginTransaction()
                .replace(MResource.getIdByName(getContext(), "id", "commonEdit_rightLayout"), sendSms).commit();
    }

    /**
     * 给输入行加边框
     */
    public void setEdging() {
        inflate.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "edit_edging"));
    }
}
