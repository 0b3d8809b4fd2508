/*
 * Answers one platform version check for callers that need API 18 features.
 */
package com.baidu.bdlayout.base.util;

import android.os.Build;

public class VersionUtils {

    /**
     * True on Android 4.3 (API 18) and later.
     */
    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
