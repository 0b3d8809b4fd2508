/*
 * Decides how a cover bitmap is scaled to the screen, and whether a cover file on disk is large
 * enough to use.
 */
package com.baidu.bdlayout.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.baidu.bdlayout.base.util.DeviceUtils;

public class CoverImageParser {

    private static final int MINHEIGHT = 800;

    private static final int MINWIDTH = 600;

    private static final float SCALESIZE = 0.05f;


    public static ImageView.ScaleType gerScaleType(Context context, Bitmap bitmap) {
        float scale = DeviceUtils.getScreenHeightPx(context) * 1.0f / DeviceUtils.getScreenWidthPx(context);
        float bitScale = bitmap.getHeight() * 1.0f / bitmap.getWidth();

        ImageView.ScaleType scaleType;
        // Example: a 1080x1920 screen gives 1.778 and a 1200x1600 bitmap gives 1.333, so
        // (1.778-1.333)/1.333 = 0.33 > 0.05 and the picture is fitted whole; a bitmap as tall as
        // or taller than the screen ratio is cropped to fill instead.
        if ((scale - bitScale) / bitScale > SCALESIZE) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        }
        return scaleType;
    }

    public static boolean isAvailable(String coverImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so the size is known without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(coverImagePath, options);
        return options.outHeight >= MINHEIGHT && options.outWidth >= MINWIDTH;
    }

}
