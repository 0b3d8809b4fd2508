/*
 * Reads and writes whole text files as UTF-8, optionally gzipped, and resolves the reader's cache
 * and work folders. All reads go through one private helper that buffers the full stream into
 * memory and decodes it in one step. Failures are never thrown: readers return "" or null, and
 * writers return false. readStringFromFile reads back only what saveStringToFile wrote with the
 * same gzip flag.
 */
package com.baidu.bdlayout.base.util;

import android.content.Context;
import android.os.Environment;

import com.baidu.bdlayout.layout.entity.ReaderConsts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtil {

    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The whole file as UTF-8 text; "" when it can't be read.
     */
    public static String readSDFile(String filePath) {
        try {
            // The helper closes the stream after reading it to the end.
            return read(new FileInputStream(filePath));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same result as readSDFile, including "" on failure.
     */
    public static String textFromFile(String filePath) {
        return readSDFile(filePath);
    }

    /**
     * An asset's text; "" when it can't be read.
     */
    public static String textFromFile(Context context, String assetName) {
        try {
            return read(context.getAssets().open(assetName));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text saved by saveStringToFile with the same gzip flag; null when it can't be read.
     */
    public static String readStringFromFile(String filePath, boolean gzip) {
        try {
            InputStream in = new FileInputStream(filePath);
            // The flag must match how the file was written; plain text opened with gzip fails at
            // the gzip header, and null is returned.
            return read(gzip ? new GZIPInputStream(in) : in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the text as UTF-8, gzipped when asked, making the folder if needed.
     */
    public static boolean saveStringToFile(String filePath, String text, boolean gzip) {
        try {
            File file = new File(filePath);
            // A bare file name has no parent, so no folder is created for it.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            if (gzip) {
                // The gzip wrapper writes its trailer only on close, so the close below is what
                // completes a readable gzip file.
                out = new GZIPOutputStream(out);
            }
            out.write(text.getBytes("UTF-8"));
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean deleteFile(String filePath) {
        // False for a null path or a failed delete; File.delete also fails on a directory that
        // still has entries.
        return filePath != null && new File(filePath).delete();
    }

    public static boolean delFile(String filePath) {
        return deleteFile(filePath);
    }

    public static boolean makeDir(String dirPath) {
        File dir = new File(dirPath);
        // True when the folder already exists or was created; false when creation fails, for
        // example because a plain file already has that name.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The app's cache folder, on external storage when asked and mounted.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still return null, and then the internal cache folder is
            // used.
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * The reader's work folder on external storage.
     */
    public static String getAppWorkPath() {
        // ReaderConsts.APP_WORK_PATH is appended below the external storage root; the folder is
        // not created here.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + ReaderConsts.APP_WORK_PATH;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding the whole buffer at once keeps multi-byte UTF-8 characters that straddle a
        // chunk boundary intact.
        return out.toString("UTF-8");
    }
}
