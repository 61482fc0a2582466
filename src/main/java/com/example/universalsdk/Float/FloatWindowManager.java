/*
 * Registry of overlay views keyed by their uniqueStr(), which attaches, repositions or detaches
 * them through WindowManager. A layout must be registered with addWindowLayout before
 * bindWindowLayout or unbindWindowLayout can act on its key.
 */
package com.example.universalsdk.Float;

import android.content.Context;
import android.os.IBinder;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * 按uniqueStr()保存悬浮窗，绑定时加到该token所属窗口之上
 */
public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    private HashMap<String, FloatWindowLayout> layouts = new HashMap<>();

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void addWindowLayout(FloatWindowLayout layout) {
        // A second layout with the same key replaces the first one in the map.
        layouts.put(layout.uniqueStr(), layout);
    }

    public void bindWindowLayout(String key, IBinder binder) {
        FloatWindowLayout layout = layouts.get(key);
        if (layout == null) {
            return;
        }
        // Params are rebuilt for the given window token before they are used to add or update the
        // view.
        layout.params = FloatWindowUtils.getInstance().updateLayoutParams(layout.params, binder);
        WindowManager windowManager = (WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Binding a view that is already attached updates its params instead of adding it twice.
        if (layout.isAttachedToWindow()) {
            windowManager.updateViewLayout(layout, layout.params);
        } else {
            windowManager.addView(layout, layout.params);
        }
    }

    public void unbindWindowLayout(String key) {
        FloatWindowLayout layout = layouts.get(key);
        // Detaching leaves the entry in the map, so the same key can be bound again later.
        if (layout != null && layout.isAttachedToWindow()) {
            ((WindowManager) layout.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
        }
    }
}
