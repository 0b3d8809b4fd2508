/*
 * Reads single entries out of an EPUB zip archive. A text entry comes back as a UTF-8 string, and
 * an image entry is either decoded into a possibly downsampled Bitmap or copied raw to a caller's
 * stream. Each call opens the archive, scans its entries in archive order, stops at the first
 * match and closes what it opened in a finally block, so nothing is kept between calls. When no
 * image name is given, both image readers look for a cover by file-name pattern instead. The
 * bitmap reader hands decoding and scaling to getBitmap.
 */
package com.baidu.wenku.bdreader.readcontrol.epub.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.wenku.bdreader.util.SafeZipFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EpubDataHelper {

    /**
     * Instances hold no fields, and the private constructor leaves this factory as the only way to
     * obtain one.
     */
    public static EpubDataHelper create() {
        return new EpubDataHelper();
    }

    private EpubDataHelper() {
    }

    /**
     * Returns null rather than throwing when file is null, missing or rejected by
     * SafeZipFile.isZipFileValid, or when no entry matches. The instance lock taken here is
     * separate from the class lock held by the static getImage, so the two can run at once.
     */
    public synchronized String getFileContent(File file, String fileName)
            throws IOException {
        ZipFile zipFile = null;
        InputStream input = null;
        BufferedReader reader = null;
        String fileContent = null;

        if (file != null && file.exists() && SafeZipFile.isZipFileValid(file)) {
            zipFile = new ZipFile(file.getAbsolutePath());
            Enumeration<?> entries = zipFile.entries();
            try {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String zipEntryName = entry.getName();

                    // Exact, case-sensitive comparison including separators, which is why
                    // EpubReader.getContent retries with backslashes when this yields nothing.
                    if (zipEntryName.equals(fileName)) {
                        input = zipFile.getInputStream(entry);
                        reader = new BufferedReader(new InputStreamReader(
                                input, "UTF-8"));

                        StringBuilder builder = new StringBuilder();
                        String str = "";
                        // readLine drops line terminators, so an entry holding "a\nb" comes back
                        // as "ab".
                        while ((str = reader.readLine()) != null) {
                            builder.append(str);
                        }

                        fileContent = builder.toString();
                        break;
                    }
                }
            } finally {
                // Runs even if reading throws, so the archive is closed on every path once it has
                // been opened.
                if (input != null)
                    input.close();
                if (reader != null)
                    reader.close();
                if (zipFile != null)
                    zipFile.close();
            }
        }

        return fileContent;
    }

    /**
     * Used with find and not anchored at the start, so the match can sit anywhere in the path, as
     * in "OEBPS/images/cover01.jpg". The extension must be lowercase, so "Cover.JPG" is not
     * matched.
     */
    private final static String REGEX_COVER = "[Cc]over[A-Za-z0-9]*\\.(?:png|jpg|jpeg)$";

    /**
     * Returns null when the archive is invalid or no entry matches. A width or height of zero or
     * less decodes the image at full size.
     */
    public static synchronized Bitmap getImage(Context context, String filePath, String fileName, int width, int height)
            throws IOException {
        Bitmap bmp = null;

        boolean isFindCover = false;
        if (TextUtils.isEmpty(fileName)) {
            isFindCover = true;
        }
        if (SafeZipFile.isZipFileValid(filePath)) {
            ZipFile zipfile = new ZipFile(filePath);
            InputStream is = null;
            try {
                Enumeration<?> e = zipfile.entries();
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String entryName = entry.getName();
                    if (TextUtils.isEmpty(entryName)) {
                        continue;
                    }
                    if (isFindCover) {
                        // 采用正则式的方式对封面图片做匹配,
                        // 后缀必须是jpg、png或jpeg.封面名称都带cover字样(大小写限制),封面离图片格式之间也可以有字幕字符
                        // 合法如Cover.jpg,cover22.jpeg,coverA.jpg,coveraaa.png,deCoveradd.jpeg
                        // 非法如 coxcoror.jpg
                        Pattern pattern = Pattern.compile(REGEX_COVER);
                        Matcher matcher = pattern.matcher(entryName);
                        if (matcher.find()) {
                            is = zipfile.getInputStream(entry);
                            bmp = getBitmap(is, width, height);
                            break;
                        }

                    } else {
                        // Suffix match, so a fileName of "cover.jpg" also picks
                        // "images/bigcover.jpg" if that entry comes first.
                        if (entryName.endsWith(fileName)) {
                            is = zipfile.getInputStream(entry);
                            bmp = getBitmap(is, width, height);
                            break;
                        }
                    }

                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (zipfile != null) {
                    zipfile.close();
                }
            }
        }
        return bmp;
    }

    /**
     * Copies the first matching entry's bytes into os and returns true, even if the entry is
     * empty. Returns false if the archive is invalid or nothing matched. Closing output in the
     * finally block also closes the caller's os.
     */
    public synchronized boolean getImage(String filePath, String fileName, OutputStream os)
            throws IOException {
        boolean result = false;
        boolean isFindCover = false;
        if (TextUtils.isEmpty(fileName)) {
            isFindCover = true;
        }
        if (SafeZipFile.isZipFileValid(filePath)) {
            ZipFile zipfile = new ZipFile(filePath);
            InputStream is = null;
            BufferedInputStream input = null;
            BufferedOutputStream output = null;
            try {
                Enumeration<?> e = zipfile.entries();
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String entryName = entry.getName();
                    if (TextUtils.isEmpty(entryName)) {
                        continue;
                    }
                    if (isFindCover) {
                        // 采用正则式的方式对封面图片做匹配,
                        // 后缀必须是jpg、png或jpeg.封面名称都带cover字样(大小写限制),封面离图片格式之间也可以有字幕字符
                        // 合法如Cover.jpg,cover22.jpeg,coverA.jpg,coveraaa.png,deCoveradd.jpeg
                        // 非法如 coxcoror.jpg
                        Pattern pattern = Pattern.compile(REGEX_COVER);
                        Matcher matcher = pattern.matcher(entryName);
                        if (matcher.find()) {
                            is = zipfile.getInputStream(entry);
                            input = new BufferedInputStream(is, 8196);
                            output = new BufferedOutputStream(os, 8196);
                            int data = -1;
                            // Reads and writes one byte per call; the buffered streams keep this
                            // from reaching the zip stream byte by byte.
                            while ((data = input.read()) != -1) {
                                output.write(data);
                            }
                            result = true;
                            break;
                        }

                    } else {
                        if (entryName.endsWith(fileName)) {
                            is = zipfile.getInputStream(entry);
                            input = new BufferedInputStream(is, 8196);
                            output = new BufferedOutputStream(os, 8196);
                            int data = -1;
                            while ((data = input.read()) != -1) {
                                output.write(data);
                            }
                            result = true;
                            break;
                        }
                    }

                }
            } finally {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
                if (zipfile != null) {
                    zipfile.close();
                }
            }
        }
        return result;
    }

    /**
     * With no positive target size, the stream is decoded in one pass at full resolution.
     */
    private static Bitmap getBitmap(InputStream is, int width, int height) throws IOException {
        if (width <= 0 || height <= 0) {
            return BitmapFactory.decodeStream(is);
        } else {
            // The zip stream cannot be rewound, so the whole entry is held in memory to be decoded
            // twice: once for bounds only, then for pixels.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] data = bos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // Doubles the sample size while the next halving still covers both targets. For
            // example, a 2000x1500 image with a 400x300 target goes 1→2 (1000x750) →4 (500x375)
            // and stops, since 250 is below 400, decoding at about 500x375.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }
}
