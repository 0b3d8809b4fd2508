/*
 * Path helpers for face sign-in photos. They give the directory on external storage and two temp
 * files that start fresh in a given directory. A sweep deletes the files in that directory.
 */
package com.baidu.eduai.colleges.home.signin.util;

import android.os.Environment;

import java.io.File;

/**
 * Files of the face sign-in: the photos taken and cropped for the face registration, in one
 * directory on external storage (which the app's file provider shares with the camera).
 */
public class PathUtil {
    private static final String FACE_DIR = "EduCloud" + File.separator + "face";

    public static String getEduCloudFaceDir() {
        // Built from strings only; unlike newFile, this does not create the directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FACE_DIR;
    }

    /**
     * Both temp-file getters behave identically and differ only in the name the caller passes.
     */
    public static File getFaceRegOriTempImageFile(String dir, String name) {
        return newFile(dir, name);
    }

    public static File getFaceRegCropTempImageFile(String dir, String name) {
        return newFile(dir, name);
    }

    /**
     * A fresh file of that name: the directory made, an older file of the name removed.
     */
    private static File newFile(String dir, String name) {
        File parent = new File(dir);
        // The mkdirs result is not checked; an existing directory is fine.
        parent.mkdirs();
        File file = new File(parent, name);
        // Deleting first means nothing written earlier under this name remains; a missing file is
        // simply nothing to delete.
        file.delete();
        return file;
    }

    public static void clearEduCloudFaceDir() {
        // listFiles returns null when the directory is missing or unreadable, hence the check.
        File[] files = new File(getEduCloudFaceDir()).listFiles();
        if (files != null) {
            // Only direct children are deleted, and a delete failing on a non-empty subdirectory
            // is not checked.
            for (File file : files) {
                file.delete();
            }
        }
    }
}
