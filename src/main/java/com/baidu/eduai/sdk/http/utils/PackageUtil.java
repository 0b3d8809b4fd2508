/*
 * Reads the app's own versionName; any failure, such as an unknown package, yields an empty string
 * instead of an exception.
 */
package com.baidu.eduai.sdk.http.utils;

import android.content.Context;

public class PackageUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
