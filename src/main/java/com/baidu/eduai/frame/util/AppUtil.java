/*
 * Reads this app's versionName from the PackageManager, and returns an empty string when the
 * package lookup fails.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtil {

    /**
     * 返回应用的 versionName, 取不到时为空串
     */
    public static String version(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
