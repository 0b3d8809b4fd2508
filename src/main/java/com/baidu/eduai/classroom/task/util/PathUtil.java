/*
 * File locations for task audio recordings on external storage: a fixed directory, a timestamped
 * wav name, and deletion by path.
 */
package com.baidu.eduai.classroom.task.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PathUtil {

    /**
     * The folder for task recordings on external storage, created if missing, with a trailing
     * separator so a file name can be appended.
     */
    public static String getEduCloudTaskDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "EduCloud/task");
        // The result of mkdirs is not checked, so the path comes back either way.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new recording's file name, from the current time.
     */
    public static String getRecordFileName() {
        // A millisecond timestamp; two calls within the same millisecond give the same name.
        return "record_" + System.currentTimeMillis() + ".wav";
    }

    public static void deleteAudioFile(String path) {
        // A null or empty path is skipped, and a failed delete goes unreported.
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
