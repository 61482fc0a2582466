/*
 * Opens UniversalActivity on the sub-account page from the game's stored context, passing the
 * account, token and parent user id as extras.
 */
package com.example.universalsdk.SubAccountSystem.Controller;

import android.content.Context;
import android.content.Intent;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Common.SDKResources;
import com.example.universalsdk.UniversalActivity;

/**
 * 主帐号登录后打开子帐号选择页
 */
public class SubAccountOutController {
    public void startSubAccountLoginLogic(String account, String userId, String token) {
        Context context = CommonStatus.getInstance().getSdkResources().getUniversalContext();
        // The page must be set before the activity starts, because UniversalActivity.onCreate
        // reads it to pick the fragment. The user id travels under the key pid.
        CommonStatus.getInstance().getSdkResources().setPage(SDKResources.EnumPage.SubAccountPage);
        Intent intent = new Intent(context, UniversalActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("token", token);
        intent.putExtra("pid", userId);
        context.startActivity(intent);
    }
}
