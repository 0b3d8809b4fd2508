/*
 * Writes a bitmap as a quality-90 JPEG into the app's private files directory under the given
 * name, replacing any earlier file with that name.
 */
package com.baidu.eduai.colleges.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps the last camera image under a fixed name in the app's files directory.
 */
public class ImageSaveUtil {

    public static void saveCameraBitmap(Context context, Bitmap bitmap, String name) throws IOException {
        // Try-with-resources closes the stream even when compress throws, and the IOException
        // reaches the caller.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
