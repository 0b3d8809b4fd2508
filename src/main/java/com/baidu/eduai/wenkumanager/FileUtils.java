/*
 * Static file helpers. Three pass straight through to FileUtil, and getFolderName cuts the last
 * segment out of a path or URL on its own.
 */
package com.baidu.eduai.wenkumanager;

import com.baidu.eduai.reader.wk.utils.FileUtil;

/**
 * File helpers of the reader; the first three are those of reader.wk.utils.FileUtil.
 */
public class FileUtils {

    public static boolean isSdCardAvailable() {
        return FileUtil.isSdCardAvailable();
    }

    public static boolean isfileExists(String path) {
        return FileUtil.isfileExists(path);
    }

    public static String makeDirs(String filePath) {
        return FileUtil.makeDirs(filePath);
    }

    /**
     * The text after the last '/': "http://a/b.png" gives "b.png". Null when there is none.
     */
    public static String getFolderName(String folderPath) {
        int in = folderPath == null ? -1 : folderPath.lastIndexOf('/');
        // A trailing slash, as in "a/b/", also gives null, since nothing follows it.
        return in == -1 || in + 1 == folderPath.length() ? null : folderPath.substring(in + 1);
    }
}
