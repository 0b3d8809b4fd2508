/*
 * Two helpers: one returns a lower-case file extension from a name or URI, and one checks whether
 * a given Activity class sits on top of the most recent task.
 */
package com.baidu.eduai.reader.wk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class Utils {
    /**
     * Gets the lower-case extension of a file name, like "png" or "jpg".
     */
    public static String getExtension(String uri) {
        String extension = "";

        if (!TextUtils.isEmpty(uri)) {
            int i = uri.lastIndexOf('.');
            if (i != -1) {
                // Everything after the last dot is kept. For example, "a/Photo.JPG" gives "jpg",
                // and a name that ends in a dot gives an empty result. intern returns the pooled
                // canonical copy.
                extension = uri.substring(i + 1).toLowerCase().intern();
            } else {
                extension = "";
            }
        }
        return extension;
    }

    /**
     * 判断activity是否处于前台
     * @param cls
     * @param context
     * @return
     */
    public static boolean isActivityTop(Class cls, Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the most recent task, and on newer Android versions
        // it may report only the caller's own tasks. An empty list makes get(0) throw.
        ActivityManager.RunningTaskInfo cinfo = manager.getRunningTasks(1).get(0);
        String topActivityName = cinfo.topActivity.getClassName();
       return topActivityName.equals(cls.getName());

    }

}
