/*
 * A dialog that shows a given view at a position given as fractions of the display width and
 * height. It is styled with "JuHe_AgeTips_Dialog", which is looked up by name at run time. In
 * onCreate the window hides the system bars and cannot be cancelled by back. It also takes no
 * focus and lets touches outside it pass through.
 */
package com.example.universalsdk.Juhe.View;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class JuHeAgeTips extends Dialog {

    private Point windowSize = new Point();
    private Activity activity;
    private WindowManager.LayoutParams params;
    private Double jh_x, jh_y;
    private View view;

    public JuHeAgeTips(final Activity activity, View view, Double jh_x, Double jh_y) {
        // getIdentifier returns 0 when the style is missing, in which case Dialog falls back to
        // the default dialog theme.
        super(activity, activity.getResources().getIdentifier("JuHe_AgeTips_Dialog", "style", activity.getPackageName()));

        this.activity = activity;
        this.jh_x = jh_x;
        this.jh_y = jh_y;
        this.view = view;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        setContentView(view);
        setCancelable(false);

        Window window = getWindow();
        params = window.getAttributes();

        params.format = PixelFormat.RGBA_8888;
        // These flags replace the window's existing flags instead of being added to them.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        params.gravity = Gravity.LEFT | Gravity.TOP;

        // With a 1080x1920 display, jh_x 0.5 and jh_y 0.25, the dialog is placed at x 540, y 480.
        Display d = window.getWindowManager().getDefaultDisplay();
        windowSize.x = d.getWidth();
        windowSize.y = d.getHeight();

        Log.d("kxd", "windowSize.x = " + windowSize.x);
        Log.d("kxd", "windowSize.y = " + windowSize.y);
        // Position is given as a fraction of the screen size
        params.x = (int) (windowSize.x * jh_x);
        params.y = (int) (windowSize.y * jh_y);

        // Changes to the attributes take effect only once they are written back to the window.
        window.setAttributes(params);


    }
}
