package com.quicksdk.notifier;

/**
 * Stand-in for QuickSDK (a sign-in and billing channel SDK), which can't be had here: only what
 * the JuHe plug-in calls. It answers through the notifiers: init succeeds with a product code and
 * key, login signs in a new user, logout and exit succeed, and every payment stays unpaid.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
