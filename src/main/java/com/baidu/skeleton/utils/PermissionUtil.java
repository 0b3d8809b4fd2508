/*
 * Runtime-permission helpers. verifyPermissions inspects the results array of a permission
 * request, and the hasSelfPermission overloads query current grants. Both overloads report every
 * permission as granted when isMNC is false.
 */
package com.baidu.skeleton.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 动态请求权限工具类
 */
public abstract class PermissionUtil {

    /**
     * 检查权限
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty results array yields true, since no entry is denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有权限
     */
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        // Below the M check, the loop is skipped and true is returned without asking the system.
        if (PermissionUtil.isMNC()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 是否有权限
     */
    public static boolean hasSelfPermission(Activity activity, String permission) {
        return !PermissionUtil.isMNC() || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMNC() {
        // True when either the SDK level is at least M or the build codename equals MNC.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "MNC".equals(Build.VERSION.CODENAME);
    }
}
