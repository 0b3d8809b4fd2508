/*
 * Turns an image reference from a page into an address the reader can load; the result depends
 * only on url and cacheDir.
 */
package com.baidu.eduai.reader.wk.utils;

import android.content.Context;
import android.graphics.Rect;

import java.io.File;

/**
 * Resolves an image named in a document page to the address the reader loads it from.
 */
public class ParseSmallPicUtil {

    /**
     * A web address is loaded as it is; any other name is a file in the document's cache folder,
     * e.g. "3.png" with folder "/sd/doc" gives "file:///sd/doc/3.png".
     */
    public static String onParseSmallPic(Context context, String docId, boolean isOnlineData, String cacheDir,
            boolean isXreader, String url, int fileIndex, int imageType, Rect rect, int screenWidth, int viewWidth,
            int marginHeight) {
        // A null url comes back as null, and the plain prefix test lets both http and https
        // addresses through unchanged.
        if (url == null || url.startsWith("http")) {
            return url;
        }
        // The separator is always added, so a cacheDir that already ends in a slash yields a
        // doubled slash.
        return "file://" + cacheDir + File.separator + url;
    }
}
