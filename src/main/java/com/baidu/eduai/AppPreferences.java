/*
 * Wraps one private SharedPreferences file holding app-wide values: sign-in and login times, a
 * stored phone identifier, and the last seen running and intro versions. The static getters read
 * through mPreferences, which is set only when the instance is first built. The static setters
 * write through mEditor, which only load creates, so getInstance or load must run before any read
 * and load must run before any setter. The static setters commit synchronously and discard the
 * result, while the instance version methods use apply, which writes in the background.
 */
package com.baidu.eduai;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * @description: app的默认配置
 */

public class AppPreferences {

    private static final String PREFERENCE_FILE_NAME = "App_preferences";
    protected static SharedPreferences.Editor mEditor;
    private static SharedPreferences mPreferences = null;
    protected static AppPreferences mAppPreferences = null;

    private static final String LAST_SIGIN_TIME = "last_sigin_time";
    private static final String PHONE_IMSI = "phone_imsi";
    private static final String LAST_LOGIN_TIME = "last_login_time";

    /**
     * 上一个Intro生效(展示)的版本
     */
    private static final String KEY_LAST_SHOWN_INTRO_VERSION = "last_shown_intro_version";

    /**
     * 运行版本，值为versionCode + "=" + versionName
     */
    private static final String KEY_LAST_RUNNING_VERSION = "last_running_version";


    private AppPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 首先调用getInstance()获取实例，在对所需属性赋值，再调用save()提交。
     */
    public synchronized static AppPreferences getInstance() {
        // The instance is built from the context returned by Skeleton.app(), so callers need no
        // Context. Because the method is synchronized on the class, two threads cannot both build
        // it.
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences(Skeleton.app());
        }

        return mAppPreferences;
    }

    public static SharedPreferences getMPreferences() {
        AppPreferences.getInstance();
        return mPreferences;
    }

    public static void load(Context context) {
        try {
            AppPreferences.getInstance();
            // One shared editor serves all the static setters. If getInstance throws, the
            // exception is printed and swallowed, and mEditor keeps its earlier value, which is
            // null before the first successful load.
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存数据，返回值才能知道是否save成功。
     */
    public static boolean save() {
        return mEditor.commit();
    }

    /**
     * 获取上次签到时间
     */
    public static String getLastSiginTime() {
        return mPreferences.getString(LAST_SIGIN_TIME, "0");
    }

    /**
     * 更新上次签到时间
     */
    public static void setLastSiginTime(String time) {
        mEditor.putString(LAST_SIGIN_TIME, time);
        AppPreferences.save();
    }

    public static String getPhoneIMSI() {
        return mPreferences.getString(PHONE_IMSI, "");
    }

    public static void setPhoneIMSI(String value) {
        mEditor.putString(PHONE_IMSI, value);
        AppPreferences.save();
    }

    /**
     * 获取上次登录时间
     */
    public static long getLastLoginTime() {
        // When no login time has been saved, the current time is returned, so a first read reports
        // the last login as just now.
        return mPreferences.getLong(LAST_LOGIN_TIME, System.currentTimeMillis());
    }

    /**
     * 更新上次登录时间
     */
    public static void setLastLoginTime(long time) {
        mEditor.putLong(LAST_LOGIN_TIME, time);
        AppPreferences.save();
    }

    /**
     * 更新运行版本
     *
     * @param versionName
     * @param versionCode
     * @return 是否更新（即运行的版本是否变化）
     */
    public boolean updateRunningVersion(String versionName, int versionCode) {
        // For example, versionName "1.0" with versionCode 3 gives "3=1.0", and a change in either
        // part makes the stored string differ.
        String curRunningVersion = buildRunningVersion(versionName, versionCode);

        String lastRunningVersion = mPreferences.getString(KEY_LAST_RUNNING_VERSION, null);
        // TextUtils.equals treats a null against a string as unequal, so the very first run, with
        // nothing stored, records the version and returns true.
        if (TextUtils.equals(lastRunningVersion, curRunningVersion)) {
            return false;
        }

        mPreferences.edit()
                .putString(KEY_LAST_RUNNING_VERSION, curRunningVersion)
                .apply();

        return true;
    }

    private String buildRunningVersion(String versionName, int versionCode) {
        return versionCode + "=" + versionName;
    }

    public boolean hasIntroShown(String version) {
        // Returns false while nothing has been recorded, unless version is itself null, since two
        // nulls compare equal.
        return TextUtils.equals(version, mPreferences.getString(KEY_LAST_SHOWN_INTRO_VERSION, null));
    }

    public void updateIntroShownVersion(String version) {
        mPreferences.edit().putString(KEY_LAST_SHOWN_INTRO_VERSION, version).apply();
    }
}
