/*
 * A fragment holding a "send verification code" button. On a tap it checks that the phone from
 * getPhone has 11 characters and then posts the send_sms request on the shared single-thread
 * executor. Back on the main thread it shows either the server message or a success notice, and on
 * success it greys out and disables the button for a 60-second countdown. setReplyString and
 * setType must be called before the first tap, because the click reads both suppliers and the
 * request sends type. onDestroy cancels any running countdown.
 */
package com.example.universalsdk.CommonUI;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class CommonSendSms extends Fragment {

    /**
     * Read when the button is tapped, once for the length check and again for the request, so it
     * reports the phone as typed at that moment.
     */
    private ReplyString getPhone;
    private ReplyString getUserId;
    /**
     * Sent as the "type" request parameter; it is null unless setType has been called.
     */
    private String type;
    /**
     * At most one countdown is live. A new successful send replaces it and onDestroy cancels it.
     */
    private CountDownTimer timer;
    private View inflate;
    /**
     * Applied once in onCreateView, so it has to be set before the view is created.
     */
    private int textColor;

    public CommonSendSms() {
    }

    public void setReplyString(ReplyString getPhone, ReplyString getUserId) {
        this.getPhone = getPhone;
        this.getUserId = getUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "common_send_sms"), container, false);
        final Button button = inflate.findViewById(MResource.getIdByName(getContext(), "id", "sendSms"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(13));
        if (textColor != 0) {
            button.setTextColor(textColor);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length must be exactly 11; "1380013800" (10 characters) shows the
                // notice_rightPhone dialog and sends nothing.
                if (getPhone.getString().length()!=11){
                    NoticeDialog.getInstance().showDialog(getContext(),getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "notice_rightPhone")),null );
                    return;
                }
                // The request runs on the shared single-thread executor, off the main thread, so
                // queued requests run one after another.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final BaseMapper baseMapper=sendSms(getPhone.getString(),getUserId.getString());
                        // Posted to the main thread rather than through getActivity(), which is null
                        // once the user has left the screen; the reply is then dropped.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Once the fragment is detached, getContext has no context to give
                                // the dialogs, so the reply is ignored.
                                if (!isAdded()) return;
                                // A status of 1 means success; any other value shows the server's
                                // return_msg and starts no countdown.
                                if (baseMapper.getStatus()!=1) {
                                    NoticeDialog.getInstance().showDialog(getContext(), baseMapper.getReturn_msg(), null);
                                    return;
                                }
                                NoticeDialog.getInstance().showDialog(getContext(),getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "notice_successSms")),null);
                                // 60 seconds in total, ticking every second. The label shows whole
                                // seconds, so 59999 ms left shows "59秒". A countdown from an
                                // earlier tap is cancelled, so onDestroy has only this one to stop.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(final long millisUntilFinished){
                                        // Ticks arrive on the looper the timer was created on,
                                        // here the main one, so runOnUiThread runs the label
                                        // update right away.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                button.setText(millisUntilFinished / 1000 + "秒");
                                            }
                                        });
                                    }
                                    @Override
                                    public void onFinish() {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When the countdown ends, the "red" colour resource
                                                // is set whatever colour setTextColor chose, and the
                                                // button's label and enabled state come back.
                                                button.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "red")));
                                                button.setText(getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "sendSms")));
                                                button.setEnabled(true);
                                            }
                                        });
                                    }
                                }; // 参数：总时间，回调间隔时间
                                // The button is greyed out and disabled while the countdown runs,
                                // so no second request can start until onFinish enables it again.
                                button.setTextColor(getResources().getColor(MResource.getIdByName(getContext(), "color", "gray")));
                                button.setEnabled(false);
                                timer.start();
                            }
                        });
                    }
                });

            }
        });
        return inflate;
    }

    /**
     * 0 keeps the layout's colour.
     */
    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks or a finish from touching the button after the
        // fragment is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param userId
     */
    private BaseMapper sendSms(String phone, String userId) {

        String url = SendHttp.getInstance().getUrlMap().get("send_sms") ;
        // The map of type, phone and user_id goes through BuildParameters.startBuild and is posted
        // to the send_sms URL; the JSON reply is then turned into a BaseMapper.
        JSONObject jsonObject= SendHttp.getInstance().startPost(url, BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("type", type);
                put("phone", phone);
                put("user_id", userId);
            }
        }));
        Gson gson = new Gson();
        // Gson maps the reply's fields onto BaseMapper, whose status and return_msg the click
        // handler reads.
        BaseMapper baseMapper = gson.fromJson(jsonObject.toString(), BaseMapper.class);
        return baseMapper;
    }
}
