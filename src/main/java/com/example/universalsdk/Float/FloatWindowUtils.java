/*
 * Builds and registers a floating panel window for the SDK, reached through a lazily created
 * single instance. initDebugPanelFloatWindow creates the floating layout at most once, records it
 * in the shared CommonStatus SDK resources and adds it to FloatWindowManager. bind and unbind then
 * attach or detach that layout by the key "float", which matches the uniqueStr of the layout made
 * in init. updateLayoutParams supplies window parameters that tie the panel to a host window
 * through its token.
 */
package com.example.universalsdk.Float;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.universalsdk.Common.CommonStatus;

public class FloatWindowUtils {

    private static FloatWindowUtils instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FloatWindowUtils getInstance() {
        if (instance == null) {
            instance = new FloatWindowUtils();
        }
        return instance;
    }

    /**
     * With null params it builds a full parameter set for a panel attached to the binder's window.
     * With existing params it only swaps in the new token and keeps every other field.
     */
    public WindowManager.LayoutParams updateLayoutParams(WindowManager.LayoutParams params, IBinder binder){
        if(params == null){
            params = new WindowManager.LayoutParams();
            params.token = binder;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            // NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it.
            // WATCH_OUTSIDE_TOUCH still reports those touches as outside events. NOT_FOCUSABLE
            // leaves key input with the underlying window.
            params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.token = binder;
        } else {
            params.token = binder;
        }
        return params;
    }

    /**
     * Reads the width in pixels from the display metrics of the context's resources.
     */
    public int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public void bindDebugPanelFloatWindow(Context context, IBinder binder){
        FloatWindowManager.getInstance(context).bindWindowLayout("float", binder);
    }

    public void unbindDebugPanelFloatWindow(Context context){
        FloatWindowManager.getInstance(context).unbindWindowLayout("float");
    }

    /**
     * The stored float view acts as the guard, so repeated calls create and add the layout only
     * once.
     */
    public void initDebugPanelFloatWindow(Context context){
        if (CommonStatus.getInstance().getSdkResources().getFloatView() == null) {

            // The application context keeps the layout from holding on to whichever activity made
            // the call.
            FloatWindowLayout floatWindowLayout = new FloatWindowLayout(context.getApplicationContext()) {
                @Override
                public Boolean stickySide() {
                    return true;
                }

                @Override
                public String uniqueStr() {
                    // This key is the one that bind and unbind pass to FloatWindowManager.
                    return "float";
                }
            };
            // The layout is stored before it is added, so a later call sees it and skips creation.
            CommonStatus.getInstance().getSdkResources().setFloatView(floatWindowLayout);

            FloatWindowManager.getInstance(context.getApplicationContext())
                    .addWindowLayout(floatWindowLayout);
        }
    }
}
