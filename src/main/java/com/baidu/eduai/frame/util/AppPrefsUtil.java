/*
 * Stores and reads the last successful login type under one key in the shared preference file of
 * PreferencesImpl.
 */
package com.baidu.eduai.frame.util;

/**
 * App 偏好设置公用信息工具类
 */

public final class AppPrefsUtil {

    /**
     * 保存登录成功的类型
     * @param type 登录类型
     */
    public static void saveLastLoginSuccessType(String type) {
        PreferencesImpl.getInstance().putString("eduai_frame_last_login_type", type);
    }

    /**
     * 返回上次成功的登录类型
     * @return 登录类型，未保存时为空串
     */
    public static String getLastLoginSuccessType() {
        return PreferencesImpl.getInstance().getString("eduai_frame_last_login_type", "");
    }

    /**
     * Writes an empty string instead of removing the key, so getLastLoginSuccessType afterwards
     * returns "" just as if nothing had ever been saved.
     */
    public static void clearLastLoginSuccessType() {
        PreferencesImpl.getInstance().putString("eduai_frame_last_login_type", "");
    }
}
