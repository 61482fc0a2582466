package com.gartavia.callback;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public interface OnInitCallBack {
    void onInitSuccess(String msg);

    void onInitFailed(String msg);
}
