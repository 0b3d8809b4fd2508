/*
 * Reads single files out of an EPUB zip archive: image width and height without decoding pixels,
 * and CSS as text. Both loaders first reduce the requested path to its last segment with
 * getFileName, then scan the zip entries in order and use the first entry whose name ends with
 * that segment. Each call opens and closes its own ZipFile. The one instance is created lazily on
 * first getInstance call.
 */
package com.baidu.bdlayout.base.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Epub 板式解析工具类
 */
public class EpubUtil {
    private static EpubUtil mInstance;

    /**
     * Creates the instance on first call, with no locking.
     */
    public static EpubUtil getInstance() {
        if (mInstance == null) {
            mInstance = new EpubUtil();
        }
        return mInstance;
    }

    private EpubUtil() {
    }

    /**
     * 从 zip 获取图片的宽高
     * @param srcFilePath
     * @param picPath
     * @return
     * @throws IOException
     */
    public int[] syncLoadImageSize(String srcFilePath,String picPath) throws IOException {
        // Returns null for a null or empty archive path or picture path; when no entry matches,
        // null is also returned after the scan.
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(picPath)) {
            return null;
        }
        // Only the file name is matched, so a request for "OEBPS/images/cover.jpg" matches any
        // entry ending in "cover.jpg".
        picPath = getFileName(picPath);
        int[] size = new int[2];
        ZipFile zipFile = null;
        InputStream is = null;
        try {
            // An unreadable or missing archive makes this constructor throw IOException to the
            // caller.
            zipFile = new ZipFile(srcFilePath);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String fileName = zipEntry.getName();
                if (!TextUtils.isEmpty(fileName) && fileName.endsWith(picPath)) {
                    is = zipFile.getInputStream(zipEntry);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight
                    // and allocates no bitmap.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is,null,opt);
                    size[0] = opt.outWidth;
                    size[1] = opt.outHeight;
                    // Returns {width, height} for the first matching entry only; later entries
                    // with the same ending are never read.
                    return size;
                }
            }
        } finally {
            // The finally block runs on the early return too, closing the archive and then the
            // entry stream.
            if (zipFile != null) {
                zipFile.close();
            }

            if (is != null) {
                is.close();
            }
        }
        return null;
    }

    /**
     * 从 zip 包中拿到 css 文件的 String 数据
     *
     * @param srcFilePath
     * @param cssPath
     * @return
     * @throws IOException
     */
    public String syncLoadCSSFile(String srcFilePath, String cssPath) throws IOException {
        // Same entry search as syncLoadImageSize; returns null on empty arguments or when no entry
        // matches.
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(cssPath)) {
            return null;
        }
        cssPath = getFileName(cssPath);
        String content = null;
        ZipFile zipFile = null;
        InputStream is = null;
        BufferedReader br = null;
        try {
            zipFile = new ZipFile(srcFilePath);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String fileName = zipEntry.getName();
                if (!TextUtils.isEmpty(fileName) && fileName.endsWith(cssPath)) {
                    is = zipFile.getInputStream(zipEntry);
                    // Decodes as UTF-8 regardless of any charset declared inside the CSS.
                    br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String data;
                    while ((data = br.readLine()) != null) {
                        // readLine strips line terminators, so the lines are joined with no
                        // separator. For example, "a{}\nb{}" becomes "a{}b{}".
                        sb.append(data);
                    }
                    content = sb.toString();
                    return content;
                }
            }
        } finally {
            // Closes the archive, then the reader, then the underlying stream, whether the method
            // returns normally or throws.
            if (zipFile != null) {
                zipFile.close();
            }

            if (br != null) {
                br.close();
            }

            if (is != null) {
                is.close();
            }
        }
        return null;
    }

    /**
     * Returns the text after the last "/": "OEBPS/css/main.css" gives "main.css". A path with no
     * slash comes back unchanged. Null or empty input gives null, which the loaders never pass
     * because they check first.
     */
    public String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // String.split drops trailing empty strings, so "a/b/" yields ["a","b"] and the result is
        // "b".
        String[] tmp = path.split("/");
        if (tmp != null && tmp.length > 1) {
            path = tmp[tmp.length - 1];
        }
        return path;
    }
}
