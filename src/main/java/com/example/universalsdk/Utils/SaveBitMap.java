/*
 * Renders a view into a PNG file in the shared Pictures directory and reports whether the file was
 * written.
 */
package com.example.universalsdk.Utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class SaveBitMap {
    /**
     * 把view画成图片存到相册目录，保存成功返回true
     */
    public boolean SaveBitmapFromView(View view, Activity activity) {
        try {
            // A view with zero width or height still yields a 1x1 bitmap, because createBitmap
            // rejects zero dimensions.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // The name combines the package name with the current milliseconds, so successive
            // saves get distinct files unless they fall in the same millisecond.
            File file = new File(dir, activity.getPackageName() + "_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved && file.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
