/*
 * Static file-system helpers: a check that external storage is mounted, writers that replace a
 * file's contents with a string, byte array or stream, an existence test, a recursive delete, and
 * creation of folders and files. createDir depends on the other two helpers. It returns null when
 * storage is not mounted, and it empties an existing folder by deleting the whole tree and making
 * the folder again. makeDirs builds a path one level at a time, while createFile builds all
 * missing parents at once. The writers pass IOException to the caller, but deleteFileWithFolder
 * catches every exception and returns false.
 */
package com.baidu.eduai.reader.wk.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * 操作文件
 */
public final class FileUtil
{
    /**
     * Read-only media report a state other than MEDIA_MOUNTED, so they also give false here.
     */
    public static boolean isSdCardAvailable() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * 将字符串写入到文本文件中
     *
     * @param filePath
     * @param strcontent
     */
    public static void writeToFile(String filePath, String strcontent) throws IOException
    {
        final File file = new File(filePath);
        // Without append mode, FileOutputStream truncates an existing file, so afterwards the file
        // holds only the new content.
        final FileOutputStream fileout = new FileOutputStream(file);
        // getBytes() with no argument encodes with the platform default charset.
        final byte[] bytes = strcontent.getBytes();
        fileout.write(bytes);
        fileout.close();
    }

    public static void writeToFile(String filePath, byte[] data) throws IOException
    {
        final File file = new File(filePath);
        final FileOutputStream fileout = new FileOutputStream(file);
        fileout.write(data);
        fileout.close();
    }


    public static void writeToFile(String filePath, InputStream input) throws IOException
    {
        final File file = new File(filePath);
        final FileOutputStream fileout = new FileOutputStream(file);
        // The copy runs in 1024-byte chunks until read returns -1, and each pass writes only
        // numRead bytes; a 2500-byte stream is written as 1024, 1024 and 452. The input stream is
        // not closed here.
        final byte[] buffer = new byte[1024];
        int numRead = 0;
        while ((numRead = input.read(buffer)) != -1)
        {
            fileout.write(buffer, 0, numRead);
        }
        fileout.flush();
        fileout.close();
    }

    /**
     * 判断文件是否存在
     * @param path
     * @return true 存在 false 不存在
     */
    public static boolean isfileExists(String path)
    {
        final File file = new File(path);
        return file.exists();
    }

    /**
     * 删除文件或文件夹
     * @param path 文件或文件夹路径
     * @return 是否删除成功
     */
    public synchronized static boolean deleteFileWithFolder(String path)
    {
        // result starts as true, so an empty path or a path that does not exist returns true. The
        // recursive calls re-enter the same class lock, which a synchronized static method allows.
        boolean result = true;
        try
        {
            result = true;
            if ( !TextUtils.isEmpty(path) )
            {
                final File file = new File(path);
                if ( file.exists() )
                {
                    File[] files = null;
                    if ( file.isFile() )
                    {
                        result = file.delete();
                    } else if ( file.isDirectory() )
                    {
                        files = file.listFiles();
                        if ( files != null )
                        {
                            // The children's delete results are ignored: files are deleted
                            // directly and subfolders are recursed into. If any child remains, the
                            // later delete of this folder returns false, because File.delete
                            // cannot remove a folder that is not empty.
                            for ( File file2 : files )
                            {
                                if ( ( file2 != null ) && file2.isFile() )
                                {
                                    file2.delete();
                                } else if ( ( file2 != null ) && file2.isDirectory() )
                                {
                                    deleteFileWithFolder(file2.getAbsolutePath());
                                }
                            }
                        }

                        result = file.delete();
                    } else
                    {
                        // A path that exists but is neither a plain file nor a directory counts as
                        // a failure.
                        result = false;
                    }
                }
            }
        } catch ( Exception e )
        {
            // Any exception thrown during the walk, such as a SecurityException, is printed and
            // reported as false.
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 创建文件路径；已存在的路径会被删除
     * @param dirpath
     */
    public static File createDir(String dirpath)
    {
        // This returns null whenever external storage is not mounted, even if dirpath points
        // somewhere else.
        if ( !isSdCardAvailable() )
        { return null; }

        // Because || short-circuits, mkdirs in the condition runs only when the folder is absent,
        // and a successful mkdirs skips the block and returns the new folder.
        File dirfile = new File(dirpath);
        // An existing folder is deleted and created again empty. A failed mkdirs returns null.
        if ( dirfile.exists() || !dirfile.mkdirs() )
        {
            if ( dirfile.exists() )
            {
                deleteFileWithFolder(dirfile.getAbsolutePath());
                if ( !dirfile.mkdirs() )
                { dirfile = null; }
            } else
            {
                dirfile = null;
            }
        }

        return dirfile;
    }


    public static String makeDirs(String filePath)
    {
        String folderName = filePath;
        // Example: for "/a/b/c" the tokens are a, b and c, and dir becomes "/a". The loop then
        // builds "/a/b/" and "/a/b/c/". The first component serves only as the starting prefix;
        // mkdir is called for each later level. A path with no tokens makes nextToken throw
        // NoSuchElementException.
        StringTokenizer st = new StringTokenizer(filePath, File.separator);
        String dir = st.nextToken();
        // 绝对路径保留开头的分隔符
        if ( filePath.startsWith(File.separator) )
        {
            dir = File.separator + dir;
        }
        String path1 = dir + File.separator;
        String path2 = path1;
        while ( st.hasMoreTokens() )
        {
            path1 = st.nextToken() + File.separator;
            path2 += path1;
            File inbox = new File(path2);
            if ( !inbox.exists() )
            {
                // mkdir creates a single level, which is enough because every parent was handled
                // in an earlier pass. A failure is logged and the loop goes on.
                boolean re = inbox.mkdir();
                if ( !re )
                {
                    Log.e("app", "error, cannot make dir : " + path2);
                }
            }
        }
        Log.i("app", "makeDirs: " + filePath);
        // The input path is returned unchanged.
        return folderName;
    }


    public static File createFile(String dirPath, String fileName) throws IOException {
        File file = null;
        File dir = new File(dirPath);
        //目录不存在则创建
        if( !dir.exists() ){
            // The result of mkdirs is ignored; if the folder still does not exist, createNewFile
            // below throws IOException.
            dir.mkdirs();
        }
        String filepath = dirPath + File.separator + fileName;
        file = new File(filepath);
        if (file.exists()) {

        }
        // createNewFile returns false and leaves an existing file untouched, so an existing file
        // comes back as it is, not emptied.
        file.createNewFile();

        return file;
    }


}
