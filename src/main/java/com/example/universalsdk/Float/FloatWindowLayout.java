/*
 * Base view for a draggable overlay shown through WindowManager. It holds one logo image sized
 * from the SDK panel and moves its window by finger deltas. Subclasses supply the unique key used
 * by FloatWindowManager and decide whether to snap to a screen edge on release. FloatWindowManager
 * assigns the layout params when it binds the window.
 */
package com.example.universalsdk.Float;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Float.View.FloatImage;
import com.example.universalsdk.Resource.MResource;

/**
 * 可拖动的悬浮窗，stickySide()为true时松手后贴到较近的屏幕一侧
 */
public abstract class FloatWindowLayout extends FrameLayout {
    private FloatImage floatImage;
    WindowManager.LayoutParams params;
    private float lastX, lastY;

    public FloatWindowLayout(Context context) {
        super(context);
        floatImage = new FloatImage(context);
        floatImage.setImageResource(MResource.getIdByName(context, "drawable", "float_logo"));
        // The logo is 12% of the panel size; with universalFloat 972 it is 116 px square.
        int size = (int) (0.12 * CommonStatus.getInstance().getSdkResources().getUniversalFloat());
        addView(floatImage, new LayoutParams(size, size));
    }

    public abstract Boolean stickySide();

    public abstract String uniqueStr();

    public FloatImage getFloatImage() {
        return floatImage;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from raw screen coordinates, so the window follows the finger
                // regardless of the view's own position.
                params.x += (int) (event.getRawX() - lastX);
                params.y += (int) (event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                updateLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (stickySide()) {
                    int screenWidth = FloatWindowUtils.getInstance().getScreenWidth(getContext());
                    // Snaps by the view's centre, using integer division. With screen width 1920
                    // and view width 116, x=800 gives 858 < 960, so x becomes 0. x=903 gives 961,
                    // so x becomes 1804.
                    params.x = params.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                    updateLayout();
                }
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the later move and up
        // events of the gesture coming to this view.
        return true;
    }

    private void updateLayout() {
        // updateViewLayout is only valid for a view already added to the window manager.
        if (isAttachedToWindow()) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        }
    }
}
