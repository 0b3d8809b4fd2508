/*
 * Builds package metadata and a fixed set of storage directory paths once, when the class is first
 * loaded. The static block reads the package name, version and label through
 * BaseApplication.Context(), so the class must not be touched before the application object
 * exists, and the label must resolve to a string resource. Each APP_ and SDCARD_ path goes through
 * FileUtils.makeDirs during that same load, so first use of any field triggers every one of those
 * directory calls.
 */
package com.baidu.skeleton.config;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.baidu.skeleton.app.BaseApplication;
import com.baidu.skeleton.utils.AppContext;
import com.baidu.skeleton.utils.FileUtils;

public class AppConfig {
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/";
    public static final String PACKAGE_NAME;
    public static final String VERSION_NAME;
    public static final int VERSION_CODE;
    public static final String APP_NAME;

    static {
        PackageInfo packageInfo = AppContext.getPackageInfo(BaseApplication.Context());
        PACKAGE_NAME = BaseApplication.Context().getPackageName();
        VERSION_NAME = packageInfo.versionName;
        VERSION_CODE = packageInfo.versionCode;
        APP_NAME = BaseApplication.Context().getResources()
                .getString(packageInfo.applicationInfo.labelRes);
    }

    @SuppressLint("SdCardPath")
    public static final String SDCARD_DIR = "EduAi" + "/";
    /**
     * Relies on the static block above having set PACKAGE_NAME; static initializers run in text
     * order, so moving this line above the block would yield "/data/data/null/". For a package
     * com.x this is /data/data/com.x/.
     */
    public static final String APP_PATH = "/data/data/" + PACKAGE_NAME + "/";

    public static final int HTTP_PAGEING_COUNT = 20;

    // folder of data
    public static final String DATA_PATH = "data/";
    /**
     * Each stored value is whatever FileUtils.makeDirs returns for the joined path; for com.x,
     * APP_PATH plus data/ passes /data/data/com.x/data/.
     */
    public static final String APP_DATA_PATH = FileUtils.makeDirs(APP_PATH + DATA_PATH);
    /**
     * External paths join SDCARD_PATH, the EduAi folder and the subfolder, such as the external
     * root followed by EduAi/data/.
     */
    public static final String SDCARD_DATA_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + DATA_PATH);

    // folder of images
    public static final String IMAGE_PATH = "images/";
    public static final String APP_IMAGE_PATH = FileUtils.makeDirs(APP_PATH + IMAGE_PATH);
    public static final String SDCARD_IMAGE_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + IMAGE_PATH);

    // folder of image cache
    public static final String IMAGE_CACHE_PATH = "cache_images/";
    public static final String APP_IMAGE_CACHE_PATH = FileUtils.makeDirs(APP_PATH + IMAGE_CACHE_PATH);
    public static final String SDCARD_IMAGE_CACHE_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + IMAGE_CACHE_PATH);

    // folder of download files
    public static final String DOWNLOAD_PATH = "downloads/";
    public static final String APP_DOWNLOAD_PATH = FileUtils.makeDirs(APP_PATH + DOWNLOAD_PATH);
    public static final String SDCARD_DOWNLOAD_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + DOWNLOAD_PATH);

    // folder of offline cache
    public static final String OFFLINE_CACHE_PATH = "offline_cache/";
    public static final String APP_OFFLINE_CACHE_PATH = FileUtils.makeDirs(APP_PATH + OFFLINE_CACHE_PATH);
    public static final String SDCARD_OFFLINE_CACHE_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + OFFLINE_CACHE_PATH);

    // folder of attach cache
    public static final String ATTACH_PATH = "attach_cache/";
    public static final String APP_ATTACH_PATH = FileUtils.makeDirs(APP_PATH + ATTACH_PATH);
    public static final String SDCARD_ATTACH_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + ATTACH_PATH);

    // folder of all local cache
    public static final String CACHE_PATH = "cache/";

    // folder of temp
    public static final String TEMP_PATH = "temp/";

    // folder of log
    public static final String LOG_PATH = "log/";
    /**
     * Logs go only under external storage; there is no app-private counterpart.
     */
    public static final String LOG_FILE_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + LOG_PATH);

    /**
     * RESOURCE_PATH, like CACHE_PATH and TEMP_PATH, is only a folder name; no directory is created
     * for these three.
     */
    public static final String RESOURCE_PATH = "resources/";

    // folder of data file
    public static final String DATA_FILE_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR + DATA_PATH);

    // folder of record
    public static final String VOICE_RECORD_DIR = "voice_record/";
    public static final String APP_VOICE_RECORD_PATH = FileUtils.makeDirs(APP_PATH + VOICE_RECORD_DIR);
    public static final String SDCARD_VOICE_RECORD_PATH = FileUtils.makeDirs(SDCARD_PATH + SDCARD_DIR
            + VOICE_RECORD_DIR);
}
