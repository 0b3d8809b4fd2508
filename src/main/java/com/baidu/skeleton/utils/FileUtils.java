/*
 * Static helpers for an Android app's files and storage: reading storage and memory figures,
 * cleaning and splitting file names and paths, creating, copying, moving and deleting files and
 * folders, and reading or writing file contents. The methods share no mutable state. Several build
 * on each other: appLooker gathers the space and memory getters into one line, inputStreamToFile
 * and copyFile call createFile first so the target and its parent folders exist, and
 * buildUniqueFileName runs each candidate through sanitizeName and isfileExists. Most methods
 * catch and print I/O errors and return false, null or 0. The createFile variants, creatSDFile and
 * readFileByBufferedReader throw IOException to the caller instead.
 */
package com.baidu.skeleton.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.regex.Pattern;


public class FileUtils {

    private static final int MAX_FILENAME_LENGTH = 260;

    /**
     * Matches runs of any character other than space, ASCII letters, digits, underscore, dot,
     * parentheses and hyphen; sanitizeName removes these runs.
     */
    private static final Pattern PROHIBITED_CHAR_PATTERN = Pattern.compile("[^ A-Za-z0-9_.()-]+");

    /**
     * True only for the MEDIA_MOUNTED state, so storage that is mounted read-only counts as
     * unavailable.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Strips every disallowed character, then cuts the name to MAX_FILENAME_LENGTH characters, so
     * "my file?.txt" becomes "my file.txt". The name must be non-null, because the matcher is
     * built from it directly.
     */
    public static String sanitizeName(String name) {
        name = PROHIBITED_CHAR_PATTERN.matcher(name).replaceAll("");
        if (name.length() > MAX_FILENAME_LENGTH) {
            name = name.substring(0, MAX_FILENAME_LENGTH);
        }
        return name.toString();
    }

    /**
     * Returns the text after the last "/": "/sdcard/foo" gives "foo". It returns null for null or
     * empty input, for a path with no "/", and for a path that ends in "/", such as "/sdcard/".
     */
    public static String getFolderName(String folderPath) {
        String name = null;

        if (folderPath != null && !folderPath.equalsIgnoreCase("")) {

            int in = folderPath.lastIndexOf("/");
            if (in != -1) {
                if (in + 1 < folderPath.length()) {
                    name = folderPath.substring(in + 1, folderPath.length());
                }
            }
        }

        return name;
    }

    /**
     * Null input gives "". Otherwise the result comes from the platform's extension-to-type map,
     * which returns null for an extension it does not know.
     */
    public static String getMimeType(String urlStr) {
        String mime = "";
        if (urlStr == null) {
            return mime;
        }
        FileNameMap fileNameMap = URLConnection
            .getFileNameMap();
        mime = fileNameMap.getContentTypeFor(urlStr);
        return mime;
    }

    /**
     * Returns the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot, or one
     * that ends in a dot such as "a.", comes back unchanged, as do null and "".
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Cuts at the last dot, so "a.tar.gz" gives "a.tar" and ".bashrc" gives "". A name without a
     * dot comes back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Scans /system/build.prop line by line and stops at the first line that contains propertyName
     * anywhere, not only as the key. It returns the text after that line's first "=", or the whole
     * line if it has no "=". The result is null when nothing matches or the file cannot be read.
     */
    public static String getBuildProproperties(String propertyName) {
        String strTemp = null;

        String strValues = null;
        try {

            InputStream in = new BufferedInputStream(new FileInputStream(new File("/system/" +
                "build.prop")));
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(in));

            while ((strTemp = bufferedreader.readLine()) != null) {
                int index = strTemp.indexOf(propertyName);
                if (index != -1) {
                    strValues = strTemp.substring(strTemp.indexOf("=") + 1);
                    break;
                }
            }

            bufferedreader.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strValues;
    }

    /**
     * Free bytes on the data partition, counted as block size times available blocks, so 4096 ×
     * 1000 gives 4,096,000. The result is 0 when the data directory is missing.
     */
    public static long getROMFreeSpace() {
        long ROMFreeSpace = 0;
        final String dstDir = Environment.getDataDirectory().getPath();
        File pathFile = new File(dstDir + "/");
        if (pathFile.exists() && pathFile.isDirectory()) {
            StatFs statfs = new StatFs(dstDir);
            long nBlocSize = statfs.getBlockSize();
            long nAvailaBlock = statfs.getAvailableBlocks();
            ROMFreeSpace = nBlocSize * nAvailaBlock;
        }
        return ROMFreeSpace;
    }

    /**
     * The per-app memory class is given in megabytes and is turned into bytes here: a class of 256
     * gives 268,435,456.
     */
    public static int getAppTotalSpace(Context context) {
        ActivityManager am = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        int standardSize = am.getMemoryClass();
        return standardSize * 1024 * 1024;

    }

    public static long getNativeHeap() {
        return Debug.getNativeHeapSize();
    }

    /**
     * PSS is reported in kilobytes; multiplying by 1024 gives bytes.
     */
    public static long getDalvikPss() {
        Debug.MemoryInfo meminfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(meminfo);
        return meminfo.dalvikPss * 1024;
    }

    public static long getNativePss() {
        Debug.MemoryInfo meminfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(meminfo);
        return meminfo.nativePss * 1024;
    }

    public static long getNativeFreeHeap() {
        return Debug.getNativeHeapFreeSize();
    }

    public static long getVMFreeMemory() {
        return Runtime.getRuntime().freeMemory();
    }

    public static long getVMTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * System-wide available RAM in bytes, taken from the activity manager's memory snapshot.
     */
    public static long getRAMFreeSpace(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static String getBasePath() {
        // Always ends in "/", so callers such as creatSDFile can append a relative path straight
        // after it.
        return Environment.getExternalStorageDirectory() + "/";
    }


    /**
     * Works the same way as getROMFreeSpace, but on the external storage root, and gives 0 when
     * that root is not an existing directory.
     */
    public static long getSDCardFreeSpace() {
        File pathFile = new File(getBasePath());
        long SDCardFreeSpace = 0;
        if (pathFile.exists() && pathFile.isDirectory()) {
            StatFs statfs = new StatFs(getBasePath());
            long nBlocSize = statfs.getBlockSize();
            long nAvailaBlock = statfs.getAvailableBlocks();
            SDCardFreeSpace = nBlocSize * nAvailaBlock;
        }
        return SDCardFreeSpace;
    }

    /**
     * Turns each figure from bytes into megabytes with two decimals. For example, 1,572,864 bytes
     * becomes "1.50". The ".00" pattern has no integer digit, so a value under 1 MB prints as
     * ".50". The "DelvikUsed" label carries getVMTotalMemory.
     */
    public static void appLooker(Context context, String activityName) {
        DecimalFormat formatter = new DecimalFormat(".00");
        L.d(activityName, " #NativeFreeHeap: " + formatter.format(getNativeFreeHeap() * 1.0 /
            (1024 * 1024)) + "M" + " #DelvikUsed: " + formatter.format(getVMTotalMemory() * 1.0 /
            (1024 * 1024)) + "M" + " #SDFreespace: " + formatter.format(getSDCardFreeSpace() * 1.0
            / (1024 * 1024)) + "M" + " #ROMFreespace: " + formatter.format(getROMFreeSpace()
            * 1.0 / (1024 * 1024)) + "M" + " #RAMFreespace: " + formatter.format
            (getRAMFreeSpace(context) * 1.0 / (1024 * 1024)) + "M" + " #NativeTotalHeap: "
            + formatter.format(getNativeHeap() * 1.0 / (1024 * 1024)) + "M" + " #APPTotalspace: "
            + formatter.format(getAppTotalSpace(context) * 1.0 / (1024 * 1024)) + "M");
    }

    /**
     * Adds up the file lengths under path, going down recursively through subfolders. A path that
     * is not a directory, including a plain file, gives 0.
     */
    public static long calculateFolderSpace(String path) {

        long folderSize = 0;
        File file = new File(path);
        if (file.isDirectory()) {

            File fileList[] = file.listFiles();
            for (int i = 0; fileList != null && i < fileList.length; i++) {

                if (fileList[i].isDirectory()) {
                    String tempPaht = path + File.separator + fileList[i].getName();
                    folderSize += calculateFolderSpace(tempPaht);

                } else {
                    folderSize = folderSize + fileList[i].length();
                }
            }
        }

        return folderSize;
    }

    /**
     * Deletes up to five of the oldest direct children of path. The result is true when the folder
     * has at least one entry, whatever each delete returns, and false when the path is missing or
     * not a directory.
     */
    public static boolean clearCacheFileByTime(String path) {
        File delFile = new File(path);

        boolean isSucess = false;
        if (!delFile.exists() || !delFile.isDirectory()) {
            return isSucess;
        }
        try {
            File[] files = delFile.listFiles();
            if (files != null && files.length != 0) {
                // For each i, swaps in any later entry that is older, so after the pass files[i]
                // holds the i-th oldest. For example, times 30, 10, 20 end up ordered 10, 20, 30.
                for (int i = 0; i < files.length; i++) {
                    for (int j = 0 + i; j < files.length; j++) {
                        if (files[i].lastModified() > files[j].lastModified()) {
                            File temp = files[j];
                            files[j] = files[i];
                            files[i] = temp;
                        }
                    }
                }
                // Once sorted in ascending order, the first five indexes are the five oldest
                // entries.
                for (int i = 0; i < files.length && i < 5; i++) {
                    files[i].delete();
                }
                isSucess = true;
            }
            return isSucess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;
    }

    /**
     * Synchronized on the class, so it is serialized with buildUniqueFileName and
     * writeByFileWriter. The recursive calls re-enter the same lock. An empty path or a missing
     * path counts as already deleted and returns true.
     */
    public static synchronized boolean deleteFileWithFolder(String path) {

        try {
            if (TextUtils.isEmpty(path)) {
                return true;
            }

            File file = new File(path);
            if (!file.exists()) {
                return true;
            }

            if (file.isFile()) {
                return file.delete();
            }

            if (!file.isDirectory()) {
                return false;
            }

            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // The results of deleting children are ignored. A child that stays behind makes
                // the final delete of the non-empty folder return false.
                for (File f : listFiles) {
                    if (f != null && f.isFile()) {
                        f.delete();
                    } else if (f != null && f.isDirectory()) {
                        deleteFileWithFolder(f.getAbsolutePath());
                    }
                }
            }
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes direct children of dirPath whose names start with prefix. It does not recurse, so a
     * matching subfolder is removed only if it is empty. Errors are caught and printed.
     */
    public static void clearAllPrefixCacheFile(String dirPath, String prefix) {
        try {
            File f = new File(dirPath);
            if (f.exists()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    if (name.startsWith(prefix)) {
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when savePath is already a directory or mkdirs creates it. It returns false if a plain
     * file already holds that path.
     */
    public boolean ensureDirectoryExists(File savePath) {
        if (savePath.exists() && savePath.isDirectory())
            return true;
        else
            return savePath.mkdirs();
    }

    /**
     * Tries "base.ext", then "base (1).ext", "base (2).ext" and so on until no file of that name
     * exists in path. For "report" and "pdf" with report.pdf already present, it returns "report
     * (1).pdf".
     */
    public static synchronized String buildUniqueFileName(File path, String fileBaseName, String
        ext) {
        return buildUniqueFileName(path, fileBaseName, ext, 0);
    }

    private static String buildUniqueFileName(File path, String fileBaseName, String ext, int
        index) {
        String name = fileBaseName;
        if (index > 0) {
            name += " (" + Integer.toString(index) + ")";
        }
        name += '.' + ext;

        // The allowed-character set keeps spaces and parentheses, so the " (n)" suffix survives
        // sanitizing. Other characters in the base name or extension are dropped before the
        // existence check.
        name = com.baidu.skeleton.utils.FileUtils.sanitizeName(name);

        // Each taken name leads to one more level of recursion, so the depth grows with the number
        // of existing numbered copies.
        if (isfileExists(path, name)) {
            name = buildUniqueFileName(path, fileBaseName, ext, index + 1);
        }
        return name;
    }

    public static boolean isfileExists(File path, String fileName) {
        File file = new File(path, fileName);

        return file.exists();
    }

    /**
     * Reads the whole stream as UTF-8 into a buffer, 1024 characters at a time, and closes the
     * readers, which also closes the caller's stream.
     */
    public static void xmlStreamToFile(InputStream in, String fileSavePath,
                                       String fileSaveName, boolean needToOverride) {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        // Prints the byte count that available() reports before any read, which may be less than
        // the full length of the stream.
        showAvailableBytes(in);
        StringBuffer out = null;

        try {
            streamReader = new InputStreamReader(in, "utf-8");
            reader = new BufferedReader(streamReader);
            out = new StringBuffer();
            char[] tmp = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                out.append(tmp, 0, l);
            }

        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (streamReader != null)
                try {
                    streamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Copies the stream into fileSavePath/fileSaveName and adds a separator only when the folder
     * path lacks one.
     */
    public static void inputStreamToFile(InputStream in, String fileSavePath,
                                         String fileSaveName, boolean needToOverride) {
        FileOutputStream out = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        showAvailableBytes(in);
        String filefullname;
        if (!fileSavePath.endsWith(File.separator)) {
            filefullname = fileSavePath + File.separator + fileSaveName;

        } else {
            filefullname = fileSavePath + fileSaveName;

        }
        try {
            // Creates the parent folders and an empty file first. If this fails, it is only
            // printed, and opening the stream below reports its own error.
            createFile(fileSavePath, fileSaveName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            File file = new File(filefullname);
            // The flag is passed as FileOutputStream's append argument: true adds the bytes after
            // any existing content, and false truncates the file first.
            out = new FileOutputStream(file, needToOverride);
            bos = new BufferedOutputStream(out);
            bis = new BufferedInputStream(in);
            int l;
            byte[] buffer = new byte[1020];
            while ((l = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, l);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // Closing the buffered input also closes the caller's stream, so the stream cannot be
            // used after this method returns.
            if (bis != null)
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Creates each missing folder below the first path segment, one level at a time. For "/a/b/c",
     * it starts from "/a/" and then tries "/a/b/" and "/a/b/c/". "/a" itself is never created. The
     * path needs at least one non-separator segment, or nextToken throws. The input string is
     * returned unchanged.
     */
    public static String makeDirs(String path) {
        String tmpPath = path;

        StringTokenizer st = new StringTokenizer(path, File.separator);
        String temp = st.nextToken();
        if (path.startsWith(File.separator)) {
            temp = File.separator + temp;
        }
        temp = temp + File.separator;

        while (st.hasMoreTokens()) {
            String dir = st.nextToken() + File.separator;
            temp += dir;
            File inbox = new File(temp);
            if (!inbox.exists()) {
                // A failed mkdir is only reported, and the loop goes on, so deeper levels below it
                // will fail too.
                boolean re = inbox.mkdir();
                if (!re) {
                    Log.e("app", "error, cannot make dir : " + temp);
                }
            }
        }

        Log.i("app", "makeDirs: " + path);
        return tmpPath;
    }

    /**
     * mkdirs creates every missing parent folder. createNewFile leaves an existing file and its
     * contents alone and creates an empty one otherwise. The joined path is returned either way.
     */
    public static String createFile(String relatePath, String fileName) throws IOException {
        File path = new File(relatePath);
        path.mkdirs();
        String filefullname = relatePath + File.separator + fileName;
        File file = new File(filefullname);
        if (file.exists()) {

        }
        file.createNewFile();
        return filefullname;
    }

    /**
     * The parent is everything before the last separator, so "/a/b/c.txt" gives "/a/b". fullPath
     * must contain a separator, because an index of -1 would make subSequence throw.
     */
    public static String createFile(String fullPath) throws IOException {
        int index = fullPath.lastIndexOf(File.separator);
        String path = fullPath.subSequence(0, index).toString();
        File pathfile = new File(path);
        pathfile.mkdirs();
        File file = new File(fullPath);
        if (file.exists()) {

        }
        file.createNewFile();
        return fullPath;
    }

    /**
     * halfRelatePath is appended straight after the storage root, so "logs/x.txt" becomes
     * "<root>/logs/x.txt" and must not begin with a separator.
     */
    public static String creatSDFile(String halfRelatePath) throws IOException {

        String fullPath = getBasePath() + halfRelatePath;
        createFile(fullPath);
        return fullPath;
    }

    /**
     * Prints the file to standard output in 252-byte chunks, each decoded on its own with the
     * given encoding.
     */
    public static void readFileByRandomAccess(String fileName, String encoding) {
        RandomAccessFile r = null;
        try {
            r = new RandomAccessFile(fileName, "r");
            r.seek(0);
            byte[] buf = new byte[252];
            int byteread = -1;
            while ((byteread = r.read(buf)) != -1) {
                System.out.print(new String(buf, 0, byteread, encoding));

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {

                }
            }
        }
    }

    public static void readFileByChannel(String fileName, String encoding) {
        RandomAccessFile r = null;
        ByteBuffer buff = ByteBuffer.allocate(252);
        try {
            r = new RandomAccessFile(fileName, "r");
            FileChannel fc = r.getChannel();
            int ilen = -1;
            // The loop ends when read returns 0 or -1. flip and clear reset the buffer so each
            // pass fills it again from index 0, which is why the array is decoded from 0 to ilen.
            while ((ilen = fc.read(buff)) > 0) {
                buff.flip();
                System.out.print(new String(buff.array(), 0, ilen, encoding));
                buff.clear();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {

                }
            }
        }
    }

    private static void showAvailableBytes(InputStream in) {
        try {

            L.i("app", "AvailableBytes:" + in.available());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * tryLock returns null when another process holds a lock on the file. The method then writes
     * nothing and returns false. An overlapping lock held within this process throws instead, and
     * that is caught here.
     */
    public static boolean writeFileByChannel(String fileName, String content,
                                             String encoding, boolean append) {
        RandomAccessFile r = null;

        FileLock fl = null;
        boolean isSuccess = false;
        try {
            r = new RandomAccessFile(fileName, "rw");
            FileChannel fc = r.getChannel();
            fl = fc.tryLock();
            if (fl != null) {
                // The append mode writes at the current end of the file. Otherwise writing starts
                // at offset 0 without truncating, so "abcdef" overwritten with "xy" becomes
                // "xycdef".
                fc.position(append ? fc.size() : 0);
                fc.write(ByteBuffer.wrap(content.getBytes(encoding)));
                isSuccess = true;
            }

        } catch (OverlappingFileLockException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {

                }
            }
            if (fl != null) {
                try {
                    fl.release();
                } catch (IOException e) {

                }
            }
        }
        return isSuccess;
    }

    /**
     * Writes through a FileWriter, either appending or replacing, and returns the name of the
     * writer's character encoding. It returns null if opening or writing fails.
     */
    public static synchronized String writeByFileWriter(String fileName, String content, boolean append) {
        String encode = null;
        BufferedWriter out = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(fileName, append);
            out = new BufferedWriter(fw);
            out.write(content);
            out.flush();
            encode = fw.getEncoding();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        return encode;
    }

    /**
     * Throws FileNotFoundException for a missing path or a directory. Other read errors are
     * caught, and the text read so far is returned.
     */
    public static String readFileByBufferedReader(String fileName) throws IOException {
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        if (!file.exists() || file.isDirectory()) {
            throw new FileNotFoundException();
        }
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            sb = new StringBuffer();
            while ((tempString = reader.readLine()) != null) {
                // Every line gets "\r\n" added, whatever its original line ending, so "a\nb" comes
                // back as "a\r\nb\r\n".
                sb.append(tempString + "\r\n");

            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
        System.out.println(":" + sb.toString());
        return sb.toString();
    }

    /**
     * Renames the file within one folder. It returns false when the names are equal, when the
     * target already exists, or when renameTo fails.
     */
    public static boolean renameFile(String oldPath, String oldName, String newName) {
        boolean isSuccess = false;
        if (!oldName.equals(newName)) {
            File oldfile = new File(oldPath + File.separator + oldName);
            File newfile = new File(oldPath + File.separator + newName);
            if (newfile.exists())
                System.out.println(newName + " file allready exists!");
            else {
                isSuccess = oldfile.renameTo(newfile);
            }
        }
        return isSuccess;
    }

    /**
     * Moves fileName from oldPath to newPath by renaming. An existing target is deleted first only
     * when isAllowCoverWrite is true; otherwise a message is printed and nothing moves. Equal
     * paths do nothing.
     */
    public static void changeFileDirectory(String fileName, String oldPath, String newPath,
                                           boolean isAllowCoverWrite) {
        if (!oldPath.equals(newPath)) {
            File oldFile = new File(oldPath + File.separator + fileName);
            File newFile = new File(newPath + File.separator + fileName);
            if (newFile.exists()) {
                if (isAllowCoverWrite) {
                    newFile.delete();
                    if (oldFile.renameTo(newFile)) {
                        oldFile.delete();
                    }
                } else {
                    System.out.println("newpath allready exists ：" + fileName);

                }
            } else {
                if (oldFile.renameTo(newFile)) {
                    oldFile.delete();
                }
            }

        }
    }

    /**
     * A missing destination is created first, along with its parent folders. The channel transfer
     * then copies the source's full current size, starting at offset 0, over any earlier contents.
     */
    public static void copyFile(String src, String dest) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File d = new File(dest);
            if (!d.exists()) {
                createFile(dest);
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(d);
            FileChannel inc = in.getChannel();
            FileChannel outc = out.getChannel();
            inc.transferTo(0, inc.size(), outc);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Mirrors a folder tree recursively: folders are created with mkdirs, and each plain file goes
     * through copyFile under the same relative name.
     */
    public static void copyFiles(String src, String dest) {
        File s = new File(src);
        if (s.isDirectory()) {

            File d = new File(dest);
            if (!d.exists()) {
                d.mkdirs();
            }
            File[] file = s.listFiles();
            for (File f : file) {
                copyFiles(f.toString(), dest + File.separator
                    + f.getName());
            }
        } else {
            copyFile(src, dest);
        }
    }


    /**
     * Removes the contents depth-first, then the folder itself. A path that does not exist is left
     * alone.
     */
    public static void delDir(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            File[] tmp = dir.listFiles();
            for (int i = 0; i < tmp.length; i++) {
                if (tmp[i].isDirectory()) {
                    delDir(path + File.separator + tmp[i].getName());
                } else {
                    tmp[i].delete();
                }
            }
            dir.delete();
        }
    }
}
