/*
 * A Dialog that shows a caller-supplied view on a transparent window using the BaseDialog style.
 * In onCreate, which runs on the first show, it applies the outside-touch setting and picks a
 * layout. One layout is full screen with no padding that avoids the display cutout. The other is
 * 80% of the universal width with the height wrapping the content.
 */
package com.example.universalsdk.CommonUI;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

public class CommonDialog extends Dialog {

    private View view;
    /**
     * Passed to setCanceledOnTouchOutside; true lets a tap outside the dialog close it.
     */
    private boolean canceled;
    /**
     * False chooses the full-screen branch in onCreate, true chooses the 80%-width wrap-content
     * window.
     */
    private boolean isWrapContent;

    public CommonDialog(Context context, View view, boolean canceled, boolean isWrapContent) {
        super(context, MResource.getIdByName(context, "style", "BaseDialog"));
        this.view = view;
        this.canceled = canceled;
        this.isWrapContent = isWrapContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        Window win = getWindow();
        // A transparent window background means only the supplied view's own background is drawn.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        win.setBackgroundDrawable(dw);
        setCanceledOnTouchOutside(canceled);

        if (!isWrapContent) {

            // Writes the window's current attributes back unchanged.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().setAttributes(params);

            if (win != null) {
                //全屏
                win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                //dialog内容全屏显示-----------1.去掉padding值
                win.getDecorView().setPadding(0, 0, 0, 0);

                //dialog内容全屏显示-----------2.设置宽高
                WindowManager.LayoutParams lp = win.getAttributes();
                // Both dimensions fill the parent; together with the zeroed decor padding, the
                // content covers the whole window.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                //dialog内容全屏显示-----------3.设置刘海屏显示模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp2 = win.getAttributes();
                    // On Android P and above the window is kept out of the display cutout area.
                    lp2.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                    win.setAttributes(lp2);
                    // 4.设置系统UI布局标志
                    win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                // The width and height set above take effect only once the attributes are written
                // back here.
                win.setAttributes(lp);
            }

        } else {
            // The window is 80% of the universal width, truncated, and as tall as its content; for
            // example a width of 1080 gives 864 px.
            getWindow().setLayout(Double.valueOf(0.8 * CommonStatus.getInstance().getSdkResources().getUniversalWidth()).intValue(), WindowManager.LayoutParams.WRAP_CONTENT);
        }

    }

}
