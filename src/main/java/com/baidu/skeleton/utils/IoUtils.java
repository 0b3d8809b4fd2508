/*
 * Reads a whole file into a UTF-8 string and writes a string to a file. Each method reports
 * failure through its return value instead of throwing.
 */
package com.baidu.skeleton.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * The file's text as UTF-8, or null when it cannot be read.
     */
    public static String readString(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The buffer is sized by the file's length, and readFully fills all of it, so the
            // whole file is read in one pass.
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean saveFile(File file, String text) {
        // Missing parent folders are created first, so the stream below can create the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
