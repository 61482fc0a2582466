/*
 * Routes an activity result for a WebView file chooser to whichever static callback is pending,
 * hands back the picked Uri or null, and then clears that callback so each request is answered
 * once.
 */
package com.example.universalsdk.UserCenter.Utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

public class UserCenterWebViewUtils {

    /**
     * This is the pending multi-file callback. It is checked first, so if both callbacks are set,
     * handleWebViewImage answers only this one.
     */
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;
    public static ValueCallback<Uri> mUploadCallbackBelow;

    public void handleWebViewImage(int resultCode, Intent data) {
        if (   UserCenterWebViewUtils.mUploadCallbackAboveL != null ) {
            chooseAbove(resultCode, data);
        } else if ( UserCenterWebViewUtils.mUploadCallbackBelow != null) {
            chooseBelow(resultCode, data);
        }
    }

    private void chooseBelow(int resultCode, Intent data) {
        Log.e("yzh", "返回调用方法--chooseBelow");
        // Only a result code of 15 with a non-null Intent counts as a pick. Anything else answers
        // null, which still completes the WebView's request so a new chooser can be opened later.
        if (15 == resultCode && null != data) {
            Uri result = data.getData();
            if (result != null) {
                Log.e("yzh", "系统返回URI：" + result.toString());
                UserCenterWebViewUtils.mUploadCallbackBelow.onReceiveValue(result);
            } else {
                UserCenterWebViewUtils.mUploadCallbackBelow.onReceiveValue(null);
            }
        } else {
            UserCenterWebViewUtils.mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared after answering so that a later result cannot call a callback that has already
        // completed.
        UserCenterWebViewUtils.mUploadCallbackBelow = null;

    }

    private void chooseAbove(int resultCode, Intent data) {
        Log.e("yzh", "返回调用方法--chooseAbove:" + resultCode);
        if (15 == resultCode && null != data) {
            Uri result = data.getData();
            if (result != null) {
                Uri[] results = new Uri[]{result};
                for (Uri uri:results
                        ) {
                    Log.e("yzh", "系统返回URI：" + uri.toString());
                }
                UserCenterWebViewUtils.mUploadCallbackAboveL.onReceiveValue(results);
            } else {
                UserCenterWebViewUtils.mUploadCallbackAboveL.onReceiveValue(null);
            }
        } else {
            UserCenterWebViewUtils.mUploadCallbackAboveL.onReceiveValue(null);
        }
        UserCenterWebViewUtils.mUploadCallbackAboveL = null;

    }

}
