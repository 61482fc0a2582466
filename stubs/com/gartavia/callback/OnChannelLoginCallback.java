package com.gartavia.callback;

import com.gartavia.utils.ChannelUserInfo;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public interface OnChannelLoginCallback {
    void onLoginSuccess(ChannelUserInfo info);

    void onLoginFailed(String code, String msg, String channelCode);

    void onLogoutSuccess(String msg);
}
