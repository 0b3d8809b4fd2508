/*
 * Reads the Exif orientation tag of an image behind a content Uri and turns it into a rotation in
 * degrees.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.InputStream;

public final class ExifUtils {

    /**
     * 读取图片 Exif 中的方向, 返回需要旋转的角度 (0/90/180/270); 读取失败时为 0
     */
    public static int getExifOrientation(Context context, Uri uri) {
        // Declared outside the try so the finally block can close whatever was opened.
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, missing and mirrored orientations all land here and report no rotation.
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
