/*
 * Stores login data in a private SharedPreferences file: the login and verified flags, tokens,
 * token expiry, BDUSS, a serialized user object, and the sign-in and login times. The single
 * instance comes from getInstance, and init must run first because it opens the preferences and,
 * through load, creates the one shared editor. Every setter writes through that editor and then
 * commits at once, so the value is on disk when the setter returns. Getters read the preferences
 * directly and fall back to fixed defaults when a key is missing.
 */
package com.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.baidu.model.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用户登录存储信息辅助类，主要用于获取登录信息，存储登录信息，用户兼容处理之前用户
 */
public class LoginHelper {
    private static final String PREFERENCE_FILE_NAME = "Login_preferences";
    private static final String IS_LOGIN = "l_n";//用户是否已经登录
    private static final String IS_VERIFIED = "v_d";//用户是否已经完善信息
    private static final String TOKEN = "t_n";//用户登录token
    private static final String REFRESH_TOKEN = "r_t_n";//用户登录refreshToken
    private static final String EXPIRE_TIME = "e_t";//token过期时间
    private static final String USER = "u_r";//用户信息
    private static final String BDUSS = "b_s";//百度bduss
    private static final String LAST_SIGIN_TIME = "last_sigin_time";
    private static final String LAST_LOGIN_TIME = "last_login_time";

    protected static LoginHelper mLoginHelper;
    /**
     * Static so the static getters below can read it; it stays null until init runs, so any getter
     * called before then throws.
     */
    private static SharedPreferences mPreferences;
    /**
     * One editor per instance, created in load; puts made through it accumulate until the next
     * commit.
     */
    protected SharedPreferences.Editor mEditor;

    private LoginHelper() {
    }

    /**
     * Creates the single instance lazily; synchronized so two threads calling at once cannot each
     * create one.
     */
    public static synchronized LoginHelper getInstance() {
        if (mLoginHelper == null) {
            mLoginHelper = new LoginHelper();
        }
        return mLoginHelper;
    }

    /**
     * 初始化LoginHelper，必须在存储信息前调用
     *
     * @param context
     */
    public void init(Context context) {
        // Must come before load, which builds the editor from these preferences.
        mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        load(context);
    }

    /**
     * 存储用户是否登录信息
     *
     * @param login
     */
    public void setLogin(boolean login) {
        mEditor.putBoolean(IS_LOGIN, login);
        save();
    }

    /**
     * 用户是否已经登录
     *
     * @return
     */
    public boolean isLogin() {
        return mPreferences.getBoolean(IS_LOGIN, false);
    }

    /**
     * 存储用户是否完善信息
     *
     * @param isVerified
     */
    public void setVerified(boolean isVerified) {
        mEditor.putBoolean(IS_VERIFIED, isVerified);
        save();
    }

    /**
     * 用户是否已经完善了真实信息
     *
     * @return
     */
    public boolean isVerified() {
        return mPreferences.getBoolean(IS_VERIFIED, false);
    }

    /**
     * 存储用户token
     *
     * @param token
     */
    public void setToken(String token) {
        mEditor.putString(TOKEN, token);
        save();
    }

    /**
     * 获取用户token
     *
     * @return
     */
    public String getToken() {
        return mPreferences.getString(TOKEN, "");
    }

    /**
     * 存储refreshToken
     *
     * @param refreshToken
     */
    public void setRefreshToken(String refreshToken) {
        mEditor.putString(REFRESH_TOKEN, refreshToken);
        save();
    }

    /**
     * 获取用户refreshToken
     *
     * @return
     */
    public String getRefreshToken() {
        return mPreferences.getString(REFRESH_TOKEN, "");
    }

    /**
     * 存储用户token过期时间
     *
     * @param expireTime
     */
    public void setExpireTime(long expireTime) {
        mEditor.putLong(EXPIRE_TIME, expireTime);
        save();
    }

    /**
     * 获取用户token过期时间
     *
     * @return
     */
    public long getExpireTime() {
        // A result of -1 means no expiry has been stored yet.
        return mPreferences.getLong(EXPIRE_TIME, -1);
    }

    /**
     * 存储用户的百度bduss信息
     *
     * @param bduss
     */
    public void setBDUSS(String bduss) {
        mEditor.putString(BDUSS, bduss);
        save();
    }

    /**
     * 获取用户的百度bduss信息
     *
     * @return
     */
    public String getBDUSS() {
        return mPreferences.getString(BDUSS, "");
    }

    /**
     * 以序列化对象的方式存储用户信息
     *
     * @param userInfo
     */
    public void setUser(UserInfo userInfo) {
        // Java-serializes the user, Base64-encodes the bytes with default flags and stores the
        // text; on an IOException nothing is stored and any old value stays.
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream os = null;
        try {
            os = new ObjectOutputStream(bo);
            os.writeObject(userInfo);
            String us = new String(Base64.encode(bo.toByteArray(), 0));
            os.close();
            mEditor.putString(USER, us);
            save();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取序列化对象存储的用户信息
     *
     * @return if getUser is null, will return null
     */
    @Nullable
    public UserInfo getUser() {
        // Reverses setUser by decoding the Base64 text and deserializing it. A missing key gives
        // null, and any exception while opening or reading the object stream also gives null
        // instead of reaching the caller.
        UserInfo userInfo = null;
        String us = mPreferences.getString(USER, null);
        if (us != null) {
            byte[] mobileBytes = Base64.decode(us, 0);
            ByteArrayInputStream bi = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream is = null;
            try {
                is = new ObjectInputStream(bi);
                userInfo = (UserInfo) is.readObject();
                is.close();
            } catch (Exception e) {
                userInfo = null;
            }
        }
        return userInfo;
    }

    /**
     * 载入PreFerence
     *
     * @param context
     */
    public void load(Context context) {
        try {
            getInstance();
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存PreFerence
     */
    public boolean save() {
        // commit writes synchronously and reports whether the write succeeded; the setters ignore
        // that result.
        return mEditor.commit();
    }

    /**
     * 使用普通使用，返回上次签到时间。使用share，如果是空，返回0.
     *
     * @return 上次签到时间
     */
    public static String getLastSiginTime() {
        // Static, so it can be read without an instance once init has run; with nothing stored it
        // returns the string "0".
        return mPreferences.getString(LAST_SIGIN_TIME, "0");
    }

    /**
     * 在签到页，点击签到的时候，存储签到时间
     *
     * @param lastSiginTime 签到的时间。
     */
    public void setLastSiginTime(String lastSiginTime) {
        mEditor.putString(LAST_SIGIN_TIME, lastSiginTime);
        save();
    }

    /**
     * 当前用户上次登录时间
     *
     * @return
     */
    public static long getLastLoginTime() {
        // With nothing stored this returns the current time, so a first read looks like a login
        // just now rather than a missing value.
        return mPreferences.getLong(LAST_LOGIN_TIME,System.currentTimeMillis());
    }

    /**
     * 更新用户登录时间
     *
     * @param currentLoginTime
     */
    public void setLastLoginTime(long currentLoginTime) {
        mEditor.putLong(LAST_LOGIN_TIME, currentLoginTime);
        save();
    }
}
