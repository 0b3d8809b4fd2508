/*
 * Builds the cache directory paths the reader uses on external storage as plain strings and
 * creates no directories. Every path starts at the SD card root, then adds eduai_doc, then a
 * folder for the container type and mode, then the given shortUrl. For example, shortUrl "abc"
 * gives <sd>/eduai_doc/online_bdef/abc from getOnlineBdefBookCacheDir.
 */
package com.baidu.eduai.reader.wk.config;

import android.os.Environment;

import java.io.File;

public class ReaderSettings {

    //教学云课本在SD卡的目录名
    public static final String EDUAI_CACHE_DIR = "eduai_doc";
    /**
     * 离线DocReader容器书籍在SD卡的目录名
     */
    public static final String OFFLINE_XREADER_BOOK_CACHE_DIR = "offlineXReader";
    /**
     * 在线DocReader容器书籍在SD卡的目录名
     */
    public static final String ONLINE_XREADER_BOOK_CACHE_DIR = "onlineXReader";
    /**
     * 离线bdef容器书籍在SD卡的目录名
     */
    public static final String OFFLINE_BDEF_BOOK_CACHE_DIR = "offline_bdef";
    /**
     * 在线bdef容器书籍在SD卡的目录名
     */
    public static final String ONLINE_BDEF_BOOK_CACHE_DIR = "online_bdef";

    /**
     * Folder name for the temporary download area of offline bdef books, kept apart from the
     * finished offline_bdef folder.
     */
    public static final String OFFLINE_BDEF_BOOK_TMP_DOWNLOAD_DIR = "offline_bdef_tmp_download";

    /**
     * 获取SD卡路径
     */
    public static String getSdCardDir() {
        // Read again on every call, so each path follows the current external storage root.
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getEduaiCacheDir() {
        return getSdCardDir() + File.separator + EDUAI_CACHE_DIR;
    }

    /**
     * 获取离线DocReader容器书籍的存放路径
     */
    public static String getOfflineXreaderBookCacheDir(String shortUrl) {
        // shortUrl is appended as given with no check, so a null value becomes the literal segment
        // "null".
        return  getEduaiCacheDir() + File.separator + OFFLINE_XREADER_BOOK_CACHE_DIR + File.separator + shortUrl;
    }

    public static String getOnlineXreaderBookCacheDir(String shortUrl) {
        return  getEduaiCacheDir() + File.separator + ONLINE_XREADER_BOOK_CACHE_DIR + File.separator + shortUrl;
    }

    public static String getOfflineBdefBookCacheDir(String shortUrl) {
        return  getEduaiCacheDir() + File.separator + OFFLINE_BDEF_BOOK_CACHE_DIR + File.separator + shortUrl;
    }

    public static String getOnlineBdefBookCacheDir(String shortUrl) {
        return  getEduaiCacheDir() + File.separator + ONLINE_BDEF_BOOK_CACHE_DIR + File.separator + shortUrl;
    }

    public static String getOfflineBdefBookTmpDownloadDir(String shortUrl) {
        return getEduaiCacheDir() + File.separator + OFFLINE_BDEF_BOOK_TMP_DOWNLOAD_DIR + File.separator + shortUrl;
    }

}
