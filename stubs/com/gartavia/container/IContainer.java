/*
 * Declares the channel plug-in contract: version, init, login, logout, account switch, pay, float
 * and game-data calls, plus activity lifecycle hooks.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public interface IContainer {
    String getChannelSdkVersion();

    void doChannelInit(Activity activity, OnInitCallBack cb);

    void doChannelLogin(OnChannelLoginCallback cb);

    void doChannelSwitchAccount(OnLogoutCallBack cb);

    void doChannelLogout(OnLogoutCallBack cb);

    void doChannelShowGameCenter();

    void doChannelShowFloat();

    void doChannelShowFloat(Activity act);

    void doChannelHideFloat();

    void doChannelPay(JuHePayInfo juhePayInfo, OnPayCallBack cb);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void doChannelSubmitGameData(JuHeGameData data, String dataType);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent data);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity);

    void doChannelAppExit(OnAppExitCallBack exit);

    void doChannelShiMing(int age, OnShiMingCallBack sb);
}
