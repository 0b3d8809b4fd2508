/*
 * Static helpers for reading EPUB zip archives and the text inside them. Each zip method opens the
 * archive only when the file exists and SafeZipFile.isZipFileValid accepts it. It then scans the
 * entries one by one and returns null when the file is rejected or nothing matches. The helpers
 * find the .opf entry and its folder, copy a named entry into memory or a temporary file, and
 * record entry sizes. getReader and getEncoding take the charset from an XML declaration, and
 * decodeHtmlReference turns percent escapes into characters. Temporary copies share one folder,
 * which clearDirec removes, and every size query shares one static map.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.parser;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.wenku.bdreader.util.SafeZipFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EpubUtils {

    /**
     * Computed once at class initialization, together with the folder paths built from it.
     */
    private static final String extRootFolder = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_FOLDER_NAME = "/BaiduWenku";
    public static final String DEFAULT_FOLDER = extRootFolder + DEFAULT_FOLDER_NAME;
    /**
     * Folder that getChildFile writes temporary copies into and clearDirec deletes.
     */
    private static String mDirectoryName = DEFAULT_FOLDER + "/.temp/";

    /**
     * Shared result of getHtmlEntriesSizeList; it is returned by reference, so a later call or
     * clear() also changes a map a caller already holds.
     */
    private static HashMap<String, Long> mFilesSizeMap = new HashMap<String, Long>();

    /**
     * 根据ozip文件路径，获取zip文件的opf文件
     **/
    public static InputStream getOpfFile(File pozip) throws IOException {
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            ZipFile zf = new ZipFile(pozip);
            Enumeration<? extends ZipEntry> enumeration1 = zf.entries();
            InputStream is = null;
            try {
                while (enumeration1.hasMoreElements()) {
                    ZipEntry entry = enumeration1.nextElement();
                    String name = entry.getName();

                    ByteArrayInputStream inputStream = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        // The test has no dot, so any entry name ending in "opf" matches; the
                        // first such entry is read fully into memory and returned.
                        if (name.endsWith("opf")) {
                            is = zf.getInputStream(entry);
                            baos = new ByteArrayOutputStream();

                            byte[] buffer = new byte[4096];
                            int readLength = 0;
                            while ((readLength = is.read(buffer)) != -1) {
                                baos.write(buffer, 0, readLength);
                            }

                            // Closing a ByteArrayInputStream has no effect, so the finally block
                            // leaves the returned stream readable while closing the entry stream;
                            // the zip file is closed before the caller gets it.
                            inputStream = new ByteArrayInputStream(
                                    baos.toByteArray());
                            return inputStream;
                        }
                    } catch (Exception e) {
                        // A failure on one entry is printed and the scan goes on to the next
                        // entry.
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (zf != null) {
                    zf.close();
                }
            }
        }
        return null;
    }

    /**
     * 根据ozip文件路径，获取zip文件中opf文件所在的目录
     **/
    public static String getChildFilePath(File pozip) throws IOException {
        String path = null;
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            ZipFile zipFile = new ZipFile(pozip.getAbsolutePath());

            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String name = entry.getName();
                String extension = getExtension(name);
                // getExtension lowercases, so "content.OPF" matches too; the loop does not stop at
                // a match, so with several .opf entries the last one in a subfolder sets the path.
                if (extension.equals("opf")) {
                    // Keeps the trailing separator: "OEBPS/content.opf" gives "OEBPS/". A
                    // backslash is tried only when the name has no slash, and an entry at the
                    // archive root sets nothing.
                    int index = name.lastIndexOf('/');
                    if (index != -1) {
                        path = name.substring(0, index + 1);
                    } else {
                        index = name.lastIndexOf('\\');
                        if (index != -1) {
                            path = name.substring(0, index + 1);
                        }
                    }
                }
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }
        return path;
    }

    /**
     * 根据文件名，得到扩展名
     */
    public static String getExtension(String name) {
        String myExtension = "";
        if (!TextUtils.isEmpty(name)) {
            // Text after the last dot, lowercased and interned so callers may compare with ==:
            // "Cover.JPG" gives "jpg", while "README" and null or empty names give "".
            final int index = name.lastIndexOf('.');
            myExtension = (index != -1) ? name.substring(index + 1).toLowerCase().intern() : "";
        }
        return myExtension;
    }

    /**
     * 根据zip文件路径和字文件的名字，获取子文件的InputStream
     **/
    public static InputStream getChildFile(File pozip,
                                           String childpath, boolean toFile) throws IOException {
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            ZipFile zipFile = new ZipFile(pozip.getAbsolutePath());
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            try {
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String name = entry.getName();
                    // Entry names must match exactly, including case and folder prefix.
                    if (name.equals(childpath)) {
                        final InputStream stream = zipFile
                                .getInputStream(entry);

                        // toFile chooses a stream over a temporary copy on disk or over an
                        // in-memory copy; either way the whole entry is read before the finally
                        // block closes the zip file.
                        if (toFile) {
                            // Save content to temporary file
                            File direc = new File(mDirectoryName);
                            if (!direc.exists()) {
                                direc.mkdirs();
                            }
                            // The prefix is the current time in milliseconds and the suffix "tmp"
                            // is used without a dot; File.createTempFile adds random characters,
                            // so names made in the same millisecond still differ.
                            File tempFile = File.createTempFile(System.currentTimeMillis() + "", "tmp", direc);
                            if (tempFile.exists()) {
                                // Removed when the JVM exits normally; clearDirec removes it
                                // sooner.
                                tempFile.deleteOnExit();
                                FileOutputStream writer = new FileOutputStream(
                                        tempFile);
                                byte[] buffer = new byte[4096];
                                int readLength = 0;
                                while ((readLength = stream.read(buffer)) != -1) {
                                    writer.write(buffer, 0, readLength);
                                }
                                writer.close();
                                return new FileInputStream(tempFile);
                            } else {
                                return stream;
                            }
                        } else {
                            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int readLength = 0;
                            while ((readLength = stream.read(buffer)) != -1) {
                                bOut.write(buffer, 0, readLength);
                            }
                            stream.close();
                            return new ByteArrayInputStream(bOut.toByteArray());
                        }
                    }
                }
            } finally {
                zipFile.close();
            }

        }
        return null;
    }

    /**
     * Same lookup, but it always copies the entry to a temporary file and returns that file's
     * absolute path. It returns "" when the temporary file does not exist, and null when the
     * archive is rejected or no entry has that exact name.
     */
    public static String getChildFile(File pozip,
                                      String childpath) throws IOException {
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            ZipFile zipFile = new ZipFile(pozip.getAbsolutePath());
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            try {
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();

                    String name = entry.getName();

                    if (name.equals(childpath)) {
                        final InputStream stream = zipFile
                                .getInputStream(entry);

                        // Save content to temporary file
                        File direc = new File(mDirectoryName);
                        if (!direc.exists()) {
                            direc.mkdirs();
                        }
                        File tempFile = File.createTempFile(System.currentTimeMillis() + "", "tmp", direc);
                        if (tempFile.exists()) {
                            tempFile.deleteOnExit();
                            FileOutputStream writer = new FileOutputStream(
                                    tempFile);
                            byte[] buffer = new byte[4096];
                            int readLength = 0;
                            while ((readLength = stream.read(buffer)) != -1) {
                                writer.write(buffer, 0, readLength);
                            }
                            writer.close();
                            return tempFile.getAbsolutePath();
                        } else {
                            return "";
                        }
                    }
                }
            } finally {
                zipFile.close();
            }
        }
        return null;
    }

    /**
     * Deletes each direct child of the temporary folder, then the folder itself.
     */
    public static void clearDirec() {
        File direc = new File(mDirectoryName);
        if (direc.exists()) {
            File[] files = direc.listFiles();
            for (File temp : files) {
                temp.delete();
            }
            direc.delete();
        }
    }

    /**
     * 根据zip文件路径和字文件的名字，获取字文件的byte数组
     **/
    public static byte[] byteArrayForChildFile(File pozip,
                                               String childpath) throws IOException {
        // Reads the exactly named entry fully into a byte array; null when the archive is rejected
        // or no entry matches.
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            ZipFile zipFile = new ZipFile(pozip.getAbsolutePath());
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            try {
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String name = entry.getName();
                    if (name.equals(childpath)) {
                        final InputStream stream = zipFile
                                .getInputStream(entry);

                        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int readLength = 0;
                        while ((readLength = stream.read(buffer)) != -1) {
                            bOut.write(buffer, 0, readLength);
                        }
                        stream.close();
                        return bOut.toByteArray();
                    }
                }
            } finally {
                zipFile.close();
            }
        }
        return null;
    }

    /**
     * Records every entry in the archive, not only HTML ones, mapping its name to its uncompressed
     * size; ZipEntry.getSize gives -1 when the size is unknown.
     */
    public static HashMap<String, Long> getHtmlEntriesSizeList(File pozip) {
        // Cleared first, so the map reflects only the latest archive; if opening or reading fails,
        // it is left empty or partly filled.
        mFilesSizeMap.clear();
        if (pozip != null && pozip.exists() && SafeZipFile.isZipFileValid(pozip)) {
            try {
                ZipFile zipFile = new ZipFile(pozip.getAbsolutePath());
                Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    String name = entry.getName();
                    mFilesSizeMap.put(name, entry.getSize());
                }
                zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mFilesSizeMap;
    }

    public static void clear() {
        mFilesSizeMap.clear();
    }

    /**
     * Returns a reader whose charset comes from the stream's XML declaration, defaulting to utf-8.
     * The stream must support mark and reset, like the in-memory streams built above; reset
     * rewinds it so the reader still sees the declaration.
     */
    public static InputStreamReader getReader(InputStream stream) throws IOException {
        final int limit = 1024;
        String defaultEncoding = "utf-8";
        char[] buffer = new char[limit - 1];
        if (stream != null) {
            stream.mark(limit);
            int fillFrom = 0;
            boolean readTail = false;
            // Reads at most 256 single bytes, casting each straight to a char, and stops after the
            // first '>'; fillFrom then counts the characters kept, including that '>'.
            for (; fillFrom < 256; ++fillFrom) {
                final char next = (char) stream.read();
                buffer[fillFrom] = next;
                if (next == '>') {
                    readTail = true;
                    ++fillFrom;
                    break;
                }
            }
            if (readTail) {
                final String xml = new String(buffer, 0, fillFrom).trim();
                // Only a complete declaration is used. For <?xml version="1.0" encoding="GBK"?>
                // the first double quote after "encoding" opens the value and the next closes it,
                // giving "GBK"; a value in single quotes is not found and utf-8 stays.
                if (xml.startsWith("<?xml") && xml.endsWith("?>")) {
                    final int index = xml.indexOf("encoding");
                    if (index > 0) {
                        final int startIndex = xml.indexOf('"', index);
                        if (startIndex > 0) {
                            final int endIndex = xml.indexOf('"', startIndex + 1);
                            if (endIndex > 0) {
                                defaultEncoding = xml.substring(startIndex + 1, endIndex);
                            }
                        }
                    }
                }
            }
            stream.reset();
        }
        return new InputStreamReader(stream, defaultEncoding);
    }

    /**
     * Same declaration check as getReader, applied to the first bytes of an array; the scan also
     * stops at the end of a shorter array. A null array, or one with no '>' in its first 256
     * bytes, gives "utf-8".
     */
    public static String getEncoding(byte[] bArray) throws IOException {
        String defaultEncoding = "utf-8";
        char[] buffer = new char[1023];
        if (bArray != null) {
            int i = 0;
            boolean readTail = false;
            // byte array length cut to 256, will not fill all array
            int blen = bArray.length;
            if (blen > 256) {
                // why not cut only the "<?xml" key word part?
            }
            for (; i < 256 && i < bArray.length; ++i) {
                final char next = (char) bArray[i];
                buffer[i] = next;
                if (next == '>') {
                    readTail = true;
                    ++i;
                    break;
                }
            }
            if (readTail) {
                final String xml = new String(buffer, 0, i).trim();
                // Ya, filter <?xml to determine if it contains encoding
                if (xml.startsWith("<?xml") && xml.endsWith("?>")) {
                    final int index = xml.indexOf("encoding");
                    if (index > 0) {
                        final int startIndex = xml.indexOf('"', index);
                        if (startIndex > 0) {
                            final int endIndex = xml.indexOf('"', startIndex + 1);
                            if (endIndex > 0) {
                                defaultEncoding = xml.substring(startIndex + 1, endIndex);
                            }
                        }
                    }
                }
            }
        }
        return defaultEncoding;
    }

    /**
     * 处理为合法的的href引用，解析成ANSI-C?
     */
    public static String decodeHtmlReference(String reference) {
        int index = 0;
        while ((index = reference.indexOf('%', index)) != -1) {
            // Stops when fewer than two characters follow the '%'; an escape with non-hex
            // characters, such as "%zz", is left as it is.
            if (index >= reference.length() - 2) {
                break;
            }
            final char c1 = reference.charAt(index + 1);
            final char c2 = reference.charAt(index + 2);
            if (isHexDigit(c1) && isHexDigit(c2)) {
                int integerCode = 0;
                try {
                    // Decodes C-constant (e.g. "0x2F"), 2 hex char long
                    // into the ANSI c code.

                    integerCode = Integer.decode("0x" + reference.substring(index + 1, index + 3));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                final char charCode = (char) integerCode;
                reference = reference.substring(0, index) + charCode + reference.substring(index + 3);
            }
            // Stepping past the character just written means a decoded '%' is not decoded again:
            // "%2541" becomes "%41".
            ++index;
        }
        return reference;
    }

    /**
     * ASCII hex digits only, in either case.
     */
    private static boolean isHexDigit(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'f' || c >= 'A' && c <= 'F';
    }
}
