/*
 * Scales a bitmap down and saves it as a JPEG at quality 90, reporting success as a boolean.
 */
package com.baidu.classroom.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropUtil {

    /**
     * Scales the bitmap down, keeping its aspect ratio, to fit maxWidth x maxHeight and writes it
     * to file as a JPEG. Returns false when the file cannot be written.
     */
    public static boolean resizeToImageReaderSize(Bitmap bitmap, File file, int maxWidth, int maxHeight) {
        // Capping the scale at 1 means images are never enlarged. For example, 4000x3000 into
        // 1000x1000 gives scale 0.25 and 1000x750, while 800x600 stays 800x600. The max(1, …)
        // keeps each side at least one pixel.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // try-with-resources closes the stream on both success and failure.
        try (OutputStream out = new FileOutputStream(file)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
