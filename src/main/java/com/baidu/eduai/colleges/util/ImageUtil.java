/*
 * Holds two independent helpers: one scales a bitmap to exact dimensions and writes it as a
 * quality-90 JPEG file, the other loads a whole file into a byte array.
 */
package com.baidu.eduai.colleges.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Face images for upload: scaled into a JPEG file, and a file's bytes.
 */
public class ImageUtil {

    public static void resize(Bitmap bitmap, File file, int width, int height) throws IOException {
        // Scales to exactly width by height with filtering, so a source with another aspect ratio
        // is stretched, not cropped.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        try (OutputStream out = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public static byte[] readImageFile(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read returns -1 at end of file; an empty file yields an
            // empty array.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }
}
