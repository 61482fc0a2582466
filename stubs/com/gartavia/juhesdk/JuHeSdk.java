package com.gartavia.juhesdk;

import android.app.Activity;

/**
 * Stand-in for the JuHe SDK (the aggregation SDK that loads channel plug-ins), which can't be had
 * here: only what the QuickSDK plug-in calls.
 */
public class JuHeSdk {
    private static JuHeSdk instance;
    private Activity currentActivity;

    public static JuHeSdk getInstance() {
        if (instance == null) {
            instance = new JuHeSdk();
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
