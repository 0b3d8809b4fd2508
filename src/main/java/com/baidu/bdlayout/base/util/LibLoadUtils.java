/*
 * Loads a native .so library for the app. loadLib must run first, because it stores the Context
 * that every path helper and the background task read. Each attempt tries the file at
 * dataDir/lib/lib<name>.so with System.load, then falls back to System.loadLibrary by name, with
 * up to three attempts. LoadApkTask and loadFromApk copy a matching lib<name>.so entry out of the
 * installed APK into dataDir/files, on a background thread.
 */
package com.baidu.bdlayout.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibLoadUtils {
    /**
     * Number of load attempts made by loadLib before it reports failure.
     */
    private final static int RETRY = 3;

    private static LibLoadUtils mInstance = null;

    /**
     * Double-checked creation inside a class lock, so concurrent first callers get one instance.
     */
    public static LibLoadUtils getInstance() {
        if (mInstance == null) {
            synchronized (LibLoadUtils.class) {
                if (mInstance == null) {
                    mInstance = new LibLoadUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Set only by loadLib. getLibPath, getUnzipLibPath and LoadApkTask read it without a null
     * check.
     */
    private Context mContext = null;

    /**
     * AsyncTask
     */
    private class LoadApkTask extends AsyncTask<Object, Object, Object> {
        /**
         * Only libName is kept; the second constructor argument is not stored.
         */
        String mLibName;

        public LoadApkTask(String libName, String newFileName) {
            mLibName = libName;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // sourceDir is the path of the installed APK, which is read as a zip archive.
            ApplicationInfo packageInfo = mContext.getApplicationInfo();
            String apkFilePath = packageInfo.sourceDir;
            // 从sourceDir获取
            loadFromApk(apkFilePath, mLibName); // 解压
            return null;
        }
    }

    /**
     * 装载so动态库
     * 
     * @param libName so name
     * @return
     */
    public synchronized boolean loadLib(Context context, String libName) {
        // Rejects a null context, missing application info, or an empty name before touching
        // mContext.
        if (context == null || context.getApplicationInfo() == null
                || TextUtils.isEmpty(libName)) {
            return false;
        }
        // Stored before loadLibrary so that getLibPath can build dataDir-based paths.
        mContext = context;
        boolean result = false;
        // The first successful attempt returns true at once; after three failures the last result,
        // false, is returned.
        for (int i = 0; i < RETRY; i++) {
            result = loadLibrary(libName);
            if (result) {
                return result;
            }
        }
        return result;
    }

    /**
     * Tries the explicit file path first; only if that fails is the name resolved through the
     * system library path.
     */
    private boolean loadLibrary(String libName) {
        boolean result = loadSoLibrary(getLibPath(libName));
        if (!result) {
            result = false;
            try {
                System.loadLibrary(libName);
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * 装载指定路径的 .so 模块
     * 
     * @param path so 文件路径
     * @return 是否装载成功
     */
    private boolean loadSoLibrary(String path) {
        File file = new File(path);
        // A missing file returns false without calling System.load.
        if (!file.exists()) {
            return false;
        }
        boolean result = false;
        try {
            System.load(path);
            result = true;
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * For libname "foo" this builds "<dataDir>/lib/libfoo.so".
     */
    private String getLibPath(String libname) {
        return mContext.getApplicationInfo().dataDir + File.separator + "lib"
                + File.separator + "lib" + libname + ".so";
    }

    /**
     * For libname "foo" this builds "<dataDir>/files/libfoo.so", a different location from
     * getLibPath.
     */
    private String getUnzipLibPath(String libname) {
        return mContext.getApplicationInfo().dataDir + File.separator + "files" + File.separator + "lib"
                + libname + ".so";
    }

    /**
     * 从安装包内提取so文件
     * 
     * @param filename
     * @param libName
     * @return
     */
    private boolean loadFromApk(String filename, String libName) {
        // isSuccess is not changed after this line.
        boolean isSuccess = false;
        // 找到先
        ArrayList<String> arrayList = new ArrayList<String>();

        // Candidate entry names, one per ABI folder; an entry is copied only on an exact name
        // match.
        arrayList.add("lib" + File.separator + "x86" + File.separator + "lib"
                + libName + ".so");
        arrayList.add("lib" + File.separator + "mips" + File.separator + "lib"
                + libName + ".so");
        arrayList.add("lib" + File.separator + "armeabi" + File.separator
                + "lib" + libName + ".so");

        File apkFile = new File(filename);
        if (!apkFile.exists()) {
            return isSuccess;
        }

        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new FileInputStream(apkFile));
            byte[] buffer = new byte[1024];
            ZipEntry entry;
            int count;

            while ((entry = zin.getNextEntry()) != null) {
                if (arrayList.contains(entry.getName())) {
                    // Entry names containing "../" are skipped before any bytes are written.
                    if (entry.getName().contains("../")) {
                        continue;
                    }
                    // 创建目标so
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Reads the current entry to its end, holding the whole library in memory.
                        while ((count = zin.read(buffer)) != -1) {
                            baos.write(buffer, 0, count);
                        }
                        baos.flush();
                        // Every ABI match writes to the same target path, so the last match in zip
                        // order is the file left on disk.
                        String newFileName = getUnzipLibPath(libName);

                        createLibFile(newFileName, baos.toByteArray());
                    } catch (Exception e) {
                    }
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (zin != null) {
                    zin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isSuccess;
    }

    /**
     * Creates or truncates the file and writes all bytes. Write errors are swallowed, so a failed
     * write leaves a partial file or none.
     */
    private void createLibFile(String strFileName, byte[] bytes) {
        // 创建 so 文件
        FileOutputStream oStream = null;
        try {
            File file = new File(strFileName);
            oStream = new FileOutputStream(file);
            oStream.write(bytes);
        } catch (Exception e) {
        } finally {
            try {
                if (oStream != null) {
                    oStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
