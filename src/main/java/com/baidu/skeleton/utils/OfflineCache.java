/*
 * Keeps BaseModel objects as Java-serialized files in the configured offline cache directory, one
 * file per tag, and reads them back. Both save and read find the file through getCachePath, which
 * creates the directory when it is missing. They also lock on the tag String, so a save and a read
 * that pass the same String instance do not overlap. Errors are printed and swallowed.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.skeleton.config.AppConfig;
import com.baidu.skeleton.model.BaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class OfflineCache {

    /**
     * Creation is tried once. Both outcomes return the same configured path, so the File may name
     * a directory that still does not exist.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir;
        String cacheDirPath = AppConfig.APP_OFFLINE_CACHE_PATH;
        cacheDir = new File(cacheDirPath);

        if (!cacheDir.exists()) {
            FileUtils.makeDirs(cacheDirPath);
        }

        if (!cacheDir.exists()) {
            cacheDirPath = AppConfig.APP_OFFLINE_CACHE_PATH;
            cacheDir = new File(cacheDirPath);
        }

        return cacheDir;
    }

    public static File getCachePath(Context context, String cacheKey) {
        File cacheFile;
        File cacheDir;
        String cacheDirPath = AppConfig.APP_OFFLINE_CACHE_PATH;
        cacheDir = new File(cacheDirPath);

        if (!cacheDir.exists()) {
            FileUtils.makeDirs(cacheDirPath);
        }

        // Both branches build the same path by plain concatenation, with no separator added: a
        // base of "/x/cache/" and key "home" give "/x/cache/home".
        if (!cacheDir.exists()) {
            cacheDirPath = AppConfig.APP_OFFLINE_CACHE_PATH + cacheKey;
            cacheFile = new File(cacheDirPath);
        } else {
            cacheDirPath = AppConfig.APP_OFFLINE_CACHE_PATH + cacheKey;
            cacheFile = new File(cacheDirPath);
        }

        return cacheFile;
    }

    /**
     * 离线保存
     */
    public static void save(BaseModel model, String tag, Context context) {
        Log.d("cc", "save before synchronized:" + tag);
        // Two equal tags that are different String objects take different locks.
        synchronized (tag) {
            Log.d("cc", "save in synchronized:" + tag);
            ObjectOutputStream out = null;
            try {
                File file = OfflineCache.getCachePath(context, tag);

                if (file != null) {
                    // FileOutputStream truncates any earlier file. If writeObject then fails
                    // partway, a partial file remains, and read will catch the error and return
                    // null.
                    out = new ObjectOutputStream(new FileOutputStream(file));
                    out.writeObject(model);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    public static void saveAsync(final BaseModel model, final String tag, final Context context) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                OfflineCache.save(model, tag, context);
                return null;
            }
        };
        // Returns before the write runs, so a read that follows at once may still see the old
        // file.
        task.execute();

    }

    /**
     * 读取离线缓存
     */
    public static BaseModel read(String tag, Context context) {
        BaseModel model = null;
        Log.d("cc", "read before synchronized:" + tag);
        synchronized (tag) {
            Log.d("cc", "read in synchronized:" + tag);
            File file = OfflineCache.getCachePath(context, tag);

            if (file == null || !file.exists()) {
                return null;
            }

            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // A file holding a different type throws ClassCastException, which is caught, so
                // null is returned.
                model = (BaseModel) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return model;
    }

}
