/*
 * Extends ImageView to draw a red circular badge with a white count in its top-right corner over
 * the normal image. showCorner sets the count to 1 and hideCorner sets it to -10, and each calls
 * invalidate to trigger a redraw. onDraw paints the badge only while the count is positive, so
 * hideCorner's negative value hides it.
 */
package com.example.universalsdk.Float.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FloatImage extends ImageView {

    /**
     * Badge count; any value of zero or below means no badge is drawn.
     */
    private int num = 0;
    private float radius, textSize;
    private int paddingRight, paddingTop;

    public FloatImage(Context context) {
        super(context);
    }

    public FloatImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showCorner() {
        num = 1;
        invalidate();
    }
    public void hideCorner() {
        num = -10;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num > 0 ){
            // getWidth()/5 is integer division; for example, width 100 gives radius 20.
            radius = getWidth()/5;
            textSize = radius;
            // Single digits get a larger font, so a radius of 20 gives a text size of 25.
            if(num<10){
                textSize=textSize+5;
            }
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // With width 100, radius 20 and paddingRight 10, the centre x is 100 - 20 - 5 = 75.
            // The centre y is 20 plus half of paddingTop, so the circle sits inside the padded
            // corner.
            canvas.drawCircle(
                    getWidth() - radius - paddingRight / 2,
                    radius + paddingTop / 2, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(textSize);

            // Counts of 99 or more are shown as "99", which keeps the text at two digits at most.
            String text = num >= 99 ? "99" : num + "";
            // One digit is shifted left by a quarter of the text size and two digits by half, so
            // the text roughly centres on the circle.
            if(num<10){
                canvas.drawText(
                        text,
                        getWidth() - radius - textSize/4- paddingRight / 2 ,
                        textSize/3  + radius + paddingTop / 2,
                        paint);
            }else{
                canvas.drawText(
                        text,
                        getWidth() - radius - textSize/2- paddingRight / 2 ,
                        textSize/3  + radius + paddingTop / 2,
                        paint);
            }

        }
    }

}
