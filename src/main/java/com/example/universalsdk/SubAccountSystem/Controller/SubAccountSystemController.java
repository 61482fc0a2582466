/*
 * Runs the sub-account server calls on the shared worker thread and handles each result on the UI
 * thread of the passed context, which must be an Activity. A failure shows the server's return_msg
 * in a notice dialog and stops there. A successful child login updates the shared user status,
 * closes the SDK screen, shows the float window on the game activity and reports to the game.
 */
package com.example.universalsdk.SubAccountSystem.Controller;

import android.app.Activity;
import android.content.Context;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.Float.FloatWindowUtils;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.SubAccountSystem.Mapper.ChildLoginMapper;
import com.example.universalsdk.SubAccountSystem.Model.Impl.SubAccountModelImpl;

public class SubAccountSystemController {
    private SubAccountModelImpl model = new SubAccountModelImpl();

    /**
     * 以子帐号登录：成功后关闭页面、显示悬浮按钮，并把子帐号的user_id和token交给游戏
     */
    public void startChildLoginLogic(final String userId, final String token, final Context context) {
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ChildLoginMapper mapper = model.getChildLoginMapper(userId, token);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapper.getStatus() != 1) {
                            NoticeDialog.getInstance().showDialog(context, mapper.getReturn_msg(), null);
                            return;
                        }
                        // ChildLoginMapper extends UserInfoMapper, so the child account becomes
                        // the current user whose id later calls read.
                        CommonStatus.getInstance().getUserStatus().setUserInfo(mapper);
                        CommonStatus.getInstance().getUserStatus().setHasLogin(true);
                        ((Activity) context).finish();
                        // The SDK activity was finished just above. The float window goes on the
                        // game activity kept in SDKResources, not on the closed one.
                        Activity gameActivity = (Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext();
                        FloatWindowUtils.getInstance().initDebugPanelFloatWindow(gameActivity);
                        // Binding uses the game window's token so the overlay sits above that
                        // window.
                        FloatWindowUtils.getInstance().bindDebugPanelFloatWindow(gameActivity, gameActivity.getWindow().getDecorView().getWindowToken());
                        // Requires UniversalSDK.login to have stored the callback; the callback
                        // receives the child's (id, token).
                        CommonStatus.getInstance().getUserStatus().getLoginCallback().callback(mapper.getId(), mapper.getToken());
                    }
                });
            }
        });
    }

    /**
     * 注册子帐号：成功时在UI线程回调，失败时提示
     */
    public void startRegisterSubAccountLogic(final String nickname, final String pid, final Context context, final CommonCallback callback) {
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final BaseMapper mapper = model.getRegisterSubAccountMapper(nickname, pid);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mapper.getStatus() != 1) {
                            NoticeDialog.getInstance().showDialog(context, mapper.getReturn_msg(), null);
                            return;
                        }
                        // Reached only when status is 1, so the key passed is always "1".
                        callback.callback(String.valueOf(mapper.getStatus()), mapper.getReturn_msg());
                    }
                });
            }
        });
    }
}
