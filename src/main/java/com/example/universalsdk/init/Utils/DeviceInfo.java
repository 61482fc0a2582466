/*
 * Reports basic device and app facts as strings: a fresh random UUID, the device model, the app's
 * version code and the OS release name.
 */
package com.example.universalsdk.init.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public class DeviceInfo {
    /**
     * Gives a new random value on each call, so it cannot serve as a stable device id.
     */
    public String getUUID() {
        return UUID.randomUUID().toString();
    }
    
    public String getDeviseUserName() {
        return Build.MODEL;
    }
    
    /**
     * Returns versionCode rather than versionName, and "0" when the lookup throws
     * NameNotFoundException.
     */
    public String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo pt = pm.getPackageInfo(context.getPackageName(), 0);
            code = pt.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(code);
    }
    
    public String getSystemVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
}
