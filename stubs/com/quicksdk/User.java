package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for QuickSDK (a sign-in and billing channel SDK), which can't be had here: only what
 * the JuHe plug-in calls. It answers through the notifiers: init succeeds with a product code and
 * key, login signs in a new user, logout and exit succeed, and every payment stays unpaid.
 */
public class User {
    private static User instance;
    private int nextUid = 1;
    /** The last role info given, and whether it was a new role. */
    public GameRoleInfo roleInfo;
    public boolean isCreateRole;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        int uid = nextUid++;
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(String.valueOf(uid), "quick_user" + uid, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        this.roleInfo = roleInfo;
        this.isCreateRole = isCreateRole;
    }
}
