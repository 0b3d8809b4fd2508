/*
 * Static file helpers for replacing, copying and deleting files and whole trees, exporting assets
 * to disk either directly or through a .tmp file that is removed on failure, listing files by
 * prefix in descending name order, summing directory sizes, saving bitmaps as JPEG and building
 * paths under the mExternalDir folder on external storage. The root, image and pcm path getters
 * and saveBitmapFile first call isValidExternalStorage, which may create that folder. When it is
 * not writable, the getters return null and saveBitmapFile does nothing. Where these helpers catch
 * I/O errors, they print or drop them and signal failure only through a boolean, a null or no
 * result.
 */
package com.baidu.skeleton.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.skeleton.BaseSkeleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtil {

    /**
     * mExternalDir is the folder created directly under external storage; mInternalDir names the
     * app-private directory fetched with getDir.
     */
    public static final String mInternalDir = "download";
    public static final String mExternalDir = "BaiduClass";
    public static final String TRANSLATION_DIR = "translation";
    public static final String CONFIG_DIR = "config";
    public static final String IMAGE_DIR = "image";
    public static final String AUDIO_DIR = "audio";
    public static final String PCM_DIR = "pcm";

    public static final String TMP_FILE_SUFFIX = ".tmp";
    public static final String ZIP_FILE_SUFFIX = ".zip";
    public static final String DB_FILE_SUFFIX = ".db";
    public static final String SQL_FILE_SUFFIX = ".sql";
    public static final String MP3_FILE_SUFFIX = ".mp3";
    /**
     * Evaluates to ".sql.zip".
     */
    public static final String SQL_ZIP_FILE_SUFFIX = SQL_FILE_SUFFIX + ZIP_FILE_SUFFIX;

    public static final String UNZIP_FILE_SUFFIX = "_";

    /**
     * Replace the destFilePath file with srcFilePath, retry 3 times, default
     * interval is 100ms
     * 
     */
    public static boolean replaceFile(String srcFilePath, String destFilePath) {
        // A missing destination is renamed over directly. An existing one must be deleted first,
        // and the result of renameTo is returned as is, so false may mean either the delete or the
        // rename failed.
        File destFile = new File(destFilePath);
        if (true == destFile.exists()) {
            int retry = 3;
            // Three delete attempts are made: retry counts 3, 2, 1, and the loop ends when --retry
            // reaches 0. A 100 ms sleep follows each failed attempt, including the last, so the
            // total wait is up to 300 ms; interruption is ignored.
            do {
                if (true == destFile.delete()) {
                    File srcFile = new File(srcFilePath);
                    return srcFile.renameTo(destFile);
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while (--retry > 0);
            return false;
        } else {
            File srcFile = new File(srcFilePath);
            return srcFile.renameTo(destFile);
        }
    }

    /**
     * Copy file from srcFilePath to newName file
     * 
     */
    public static void copyFile(String srcFilePath, String newName) {

        // Null or empty paths and a missing source do nothing. The destination is created or
        // truncated by FileOutputStream and filled in 512-byte chunks; any error is printed and
        // not reported to the caller.
        if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(newName)) {
            return;
        }
        File oldFile = new File(srcFilePath);
        File newFile = new File(newName);
        int byteRead = 0;
        if (oldFile.exists()) {
            FileInputStream is;
            try {
                is = new FileInputStream(oldFile);
                FileOutputStream os = new FileOutputStream(newFile);
                byte[] buf = new byte[512];
                while ((byteRead = is.read(buf)) != -1) {
                    os.write(buf, 0, byteRead);
                }
                is.close();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * path父目录结尾有斜杠
     * 
     */
    public static String addSlash(String path) {
        // Examples: "a/b" becomes "a/b/", "a/b/" is returned unchanged, and null or "" become the
        // separator alone.
        if (TextUtils.isEmpty(path)) {
            return File.separator;
        }
        if (path.charAt(path.length() - 1) != File.separatorChar) {
            return path + File.separatorChar;
        }
        return path;
    }

    /**
     * path父目录结尾无斜杠
     * 
     */
    public static String removeSlash(String path) {
        // A one-character path such as "/" is kept so the root is not emptied. Only one trailing
        // separator goes, so "a//" becomes "a/"; null and "" come back unchanged.
        if (TextUtils.isEmpty(path) || path.length() == 1) {
            return path;
        }
        if (path.charAt(path.length() - 1) == File.separatorChar) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    // 导出assets中的文件到指定路径
    // 参数：文件名 相对与assets文件的相对路径
    // 参数：targetFile 导出路径
    public static boolean exportAssetFile(Context context, String fileName, String targetFile) {
        boolean bOk = false;
        try {
            AssetManager assets = context.getAssets();
            // fileName is relative to the assets root; targetFile is created or truncated before
            // any data is read.
            InputStream is = assets.open(fileName);
            FileOutputStream os = new FileOutputStream(targetFile);

            // An asset whose available() is 0 counts as empty: false is returned and the target
            // file is left behind with no content.
            if (is.available() == 0) {
                os.close();
                return false;
            }

            byte[] bytes = new byte[1024 * 100];
            int currentReaded = 0;
            while ((currentReaded = is.read(bytes, 0, bytes.length)) != -1) {
                os.write(bytes, 0, currentReaded);
            }
            is.close();
            os.flush();
            os.close();
            // Reached only after every byte was copied and the output closed without an
            // IOException.
            bOk = true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bOk;
    }

    /**
     * Sync a stream
     * 
     */
    public static boolean sync(FileOutputStream stream) {
        // Forces the stream's written bytes to the storage device through its file descriptor. A
        // null stream counts as success, and only an IOException yields false.
        boolean bSuccess = true;
        if (stream != null) {
            try {
                stream.getFD().sync();
            } catch (IOException e) {
                bSuccess = false;
            }
        }
        return bSuccess;
    }

    /**
     * 以倒序得到文件目录中的以指定开头的文件列表
     * 
     */
    public static File[] getFiles(String filePath, final String filePrefix) {
        // Without a prefix, the raw listFiles result is returned, unsorted and possibly null. With
        // a prefix, the names are sorted in descending String order, which is lexicographic, not
        // numeric: "log_3", "log_10", "log_1". A missing path or no matches gives null.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f != null && f.exists()) {
                if (TextUtils.isEmpty(filePrefix)) {
                    return f.listFiles();
                } else {
                    String[] fnames = f.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            return filename.startsWith(filePrefix);
                        }
                    });

                    if (fnames != null && fnames.length != 0) {
                        // 自定义Comparator比较器，实现倒序
                        Arrays.sort(fnames, new Comparator<String>() {
                            public int compare(String str1, String str2) {
                                return str2.compareTo(str1);
                            }
                        }); // 倒序

                        File[] files = new File[fnames.length];
                        for (int i = 0; i < fnames.length; i++) {
                            files[i] = new File(addSlash(filePath) + fnames[i]);
                        }

                        return files;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sizes the buffer from f.length() cast to int and fills it with a single read call; returns
     * null when the file cannot be opened or read.
     */
    public static byte[] getBytes(File f) {
        InputStream fis;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(f);
            buffer = new byte[(int) f.length()];
            fis.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            buffer = null;
        } catch (IOException e) {
            buffer = null;
        }
        return buffer;
    }

    /**
     * 将资源文件拷贝到targetFile.tmp
     * 
     */
    public static boolean exportAssetFileAsTmp(Context context, String fileName, String targetFile) {
        boolean bOk = false;

        InputStream is = null;
        FileOutputStream os = null;
        // For "a.db" the asset is written to "a.db.tmp"; moving it onto the real name is left to
        // the caller.
        String tmpFileName = targetFile + TMP_FILE_SUFFIX; // 以tmp后缀为目标文件名
        File f = new File(tmpFileName);
        try {
            AssetManager assets = context.getAssets();
            is = assets.open(fileName);
            os = new FileOutputStream(f);

            byte[] bytes = new byte[1024 * 100];
            int currentReaded = 0;
            while ((currentReaded = is.read(bytes, 0, bytes.length)) != -1) {
                os.write(bytes, 0, currentReaded);
            }
            os.flush();
            bOk = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                // Runs after both streams are closed, so a failed export leaves no partial .tmp
                // file.
                if (false == bOk && f.exists()) { // 导出异常则删除tmp目标文件
                    f.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bOk;
    }

    /**
     * 根据路径删除指定的目录 包含目录里所有内容，无论目录是否为空
     * 
     */
    public static boolean deleteFileWithFolder(String path) {
        // Null, empty or nonexistent paths return true. Children are deleted depth-first and their
        // failures are ignored. A child left behind makes the final directory delete fail, since
        // File.delete only removes empty directories, so the result tracks the top-level delete.
        boolean result = true;
        try {
            if (TextUtils.isEmpty(path))
                return true;

            File directory = new File(path);
            if (directory.exists()) {
                if (directory.isFile()) {
                    result = directory.delete();
                } else if (directory.isDirectory()) // 处理目录
                {
                    File files[] = directory.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) // 删除子文件
                        {
                            if (files[i] != null && files[i].isFile()) {
                                files[i].delete();
                            } else if (files[i] != null && files[i].isDirectory()) {
                                deleteFileWithFolder(files[i].getAbsolutePath());
                            }
                        }
                    }
                    result = directory.delete();
                } else {
                    result = false;
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 删除单个文件
     * 
     */
    public static synchronized boolean deleteFile(String path) {
        // Synchronized on FileUtil.class. Both branches call File.delete, so a directory is
        // removed only when empty; a null, empty or missing path returns true.
        boolean bOK = true;
        if (!TextUtils.isEmpty(path)) {
            File fileDelete = new File(path);
            if (fileDelete != null && fileDelete.exists()) {
                if (fileDelete.isFile()) {
                    bOK = fileDelete.delete();
                } else {
                    bOK = fileDelete.delete();
                }
            }
        }
        return bOK;
    }

    /**
     * 递归求取目录文件大小
     * 
     */
    public static long getFileSize(File f) {
        // Adds each child's length recursively, then f.length() of f itself, so directories
        // contribute whatever File.length reports for them. On a plain file listFiles returns null
        // and the result is just its length.
        long size = 0;
        File flist[] = f.listFiles();
        if (flist != null && flist.length > 0) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        }

        return size + f.length();
    }

    /**
     * 将某个bitmap保存进sd卡文件
     * 
     */
    public static void saveBitmapFile(String filePath, String fileName, Bitmap mBitmap) {

        // Writes nothing unless the external folder is writable. The file is filePath/fileName.jpg
        // at JPEG quality 100, and the bitmap is recycled at the end, so callers must not draw it
        // afterwards.
        if (FileUtil.isValidExternalStorage()) {
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }

            File fileDir = new File(filePath + "/" + fileName + ".jpg");

            try {
                fileDir.createNewFile();
            } catch (IOException ioe) {
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(fileDir);
            } catch (FileNotFoundException e) {
            }
            if (mBitmap != null && fOut != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }

            try {
                if (fOut != null) {
                    fOut.flush();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }

    }

    /**
     * 外部存储（SD卡）是否可写
     * 需要android.permission.WRITE_EXTERNAL_STORAGE
     * 
     */
    public static boolean isValidExternalStorage() {
        // Writable means the storage is mounted and the mExternalDir folder under its root exists
        // and can be written. If the folder is missing, one mkdir (one level only) is tried; any
        // exception yields false.
        boolean bMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        boolean bSuccess = false;
        try {
            if (bMounted) {
                String sdPath = Environment.getExternalStorageDirectory().getPath();
                sdPath = addSlash(sdPath) + mExternalDir;
                sdPath = addSlash(sdPath);
                File sd = new File(sdPath);
                if (sd == null) {

                } else if (sd.exists() && sd.canWrite()) {
                    bSuccess = true;
                } else {
                    if (sd.mkdir()) {
                        bSuccess = sd.exists() && sd.canWrite();
                    }
                }
            }
        } catch (Exception e) {
            bSuccess = false;
        }
        return bSuccess;
    }

    public static String getSdcardTmpDir() {
        // Unlike the getters below, this skips the mount check. A regular file at that path is
        // deleted and replaced by a directory; null is returned when the directory still cannot be
        // made.
        File appDir = new File(addSlash(Environment.getExternalStorageDirectory().getAbsolutePath()) + mExternalDir);
        if (!appDir.exists() || appDir.isFile()) {
            appDir.delete();
            appDir.mkdir();
        }

        if (appDir.exists() && appDir.isDirectory()) {
            return appDir.getAbsolutePath();
        }
        return null;
    }

    public static String getInternalTmpDir() {
        // Same repair-then-check steps on the app-private mInternalDir directory obtained from the
        // application context.
        File transDir = new File(addSlash(BaseSkeleton.app().getDir(mInternalDir, Context.MODE_PRIVATE)
                .getAbsolutePath()));
        if (!transDir.exists() || transDir.isFile()) {
            transDir.delete();
            transDir.mkdir();
        }

        if (transDir.exists() && transDir.isDirectory()) {
            return transDir.getAbsolutePath();
        }
        return null;
    }
    
    /**
     * 获取根目录
     * */
    public static String getExternalRootDir(){
        if (FileUtil.isValidExternalStorage() == false) {
            return null;
        }

        // Ends with a separator so file names can be appended directly.
        return Environment.getExternalStorageDirectory() + File.separator + mExternalDir + File.separator;
    }

    
    /**
     * 获取图片目录
     * */
    public static String getImageDir() {
        if (FileUtil.isValidExternalStorage() == false) {
            return null;
        }

        // The image subfolder is not created here; only its parent is, by the storage check.
        return Environment.getExternalStorageDirectory() + File.separator + mExternalDir + File.separator + IMAGE_DIR
                + File.separator;
    }

    /**
     * 获取pcm目录
     * */
    public static String getPcmDir() {
        if (FileUtil.isValidExternalStorage() == false) {
            return null;
        }

        return Environment.getExternalStorageDirectory() + File.separator + mExternalDir + File.separator + PCM_DIR
                + File.separator;
    }
}
