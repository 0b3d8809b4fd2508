/*
 * Opens the archive with ZipFile and walks every entry name. It returns false if the archive will
 * not open or any entry contains "../", and true otherwise.
 */
package com.baidu.wenku.bdreader.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Checks a zip archive before it is read: it must open, and no entry may climb out of the
 * folder it is unpacked to.
 */
public class SafeZipFile {

    public static boolean isZipFileValid(String filePath) {
        // A null path is rejected without touching the file system.
        return filePath != null && isZipFileValid(new File(filePath));
    }

    public static boolean isZipFileValid(File file) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (entries.nextElement().getName().contains("../")) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            // Any IOException, such as a file that is not a zip, counts as invalid.
            return false;
        } finally {
            // The archive is closed on every return path, including the early false.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
