package com.quicksdk.entity;

/**
 * Stand-in for QuickSDK (a sign-in and billing channel SDK), which can't be had here: only what
 * the JuHe plug-in calls. It answers through the notifiers: init succeeds with a product code and
 * key, login signs in a new user, logout and exit succeed, and every payment stays unpaid.
 */
public class UserInfo {
    private final String uid, userName, token;

    public UserInfo(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
