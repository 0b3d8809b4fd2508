/*
 * Stores login state, tokens, the token expiry, sign-in and login times and the user profile in a
 * private SharedPreferences file through one lazily created instance. init(context) must run
 * before any getter or setter: it opens the file into the static mPreferences and creates the
 * editor that all setters share. Every setter writes through that editor and commits at once, so
 * each call is a synchronous disk write. The profile is kept as Gson JSON, and the static time
 * getters read mPreferences directly.
 */
package com.baidu.eduai.colleges.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 登录相关的存储
 */
public class LoginHelper {
    protected static LoginHelper mLoginHelper;
    protected SharedPreferences.Editor mEditor;
    /**
     * Static and set only by init; every getter fails with NullPointerException if init has not
     * run.
     */
    private static SharedPreferences mPreferences;

    private static final String PREFERENCE_FILE_NAME = "Login_preferences";
    /**
     * These short strings are the on-disk keys; renaming one makes the values already stored under
     * it unreadable.
     */
    private static final String IS_LOGIN = "l_n";
    private static final String IS_VERIFIED = "v_d";
    private static final String BDUSS = "b_s";
    private static final String TOKEN = "t_n";
    private static final String REFRESH_TOKEN = "r_t_n";
    private static final String EXPIRE_TIME = "e_t";
    private static final String LAST_SIGIN_TIME = "last_sigin_time";
    private static final String LAST_LOGIN_TIME = "last_login_time";
    private static final String USER = "uni_u_r";

    private LoginHelper() {

    }

    public synchronized static LoginHelper getInstance(){
        if (mLoginHelper == null) {
            mLoginHelper = new LoginHelper();
        }
        return mLoginHelper;
    }

    public void init(Context context){
        // Calling init again reopens the file and replaces the shared editor.
        mPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        load(context);
    }

    public void setLogin(boolean isLogin) {
        mEditor.putBoolean(IS_LOGIN, isLogin);
        save();
    }
    public boolean isLogin() {
        return mPreferences.getBoolean(IS_LOGIN, false);
    }

    public void setVerified(boolean isVerified) {
        mEditor.putBoolean(IS_VERIFIED, isVerified);
        save();
    }
    public boolean isVerified() {
        return mPreferences.getBoolean(IS_VERIFIED, false);
    }

    public void setToken(String token) {
        mEditor.putString(TOKEN, token);
        save();
    }
    public String getToken() {
        return mPreferences.getString(TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        mEditor.putString(REFRESH_TOKEN, refreshToken);
        save();
    }
    public String getRefreshToken() {
        return mPreferences.getString(REFRESH_TOKEN, "");
    }

    public void setExpireTime(long expire) {
        mEditor.putLong(EXPIRE_TIME, expire);
        save();
    }
    public long getExpireTime() {
        // Returns -1 when no expiry has been stored.
        return mPreferences.getLong(EXPIRE_TIME, -1);
    }

    public void setBDUSS(String bduss) {
        mEditor.putString(BDUSS, bduss);
        save();
    }
    public String getBDUSS() {
        return mPreferences.getString(BDUSS, "");
    }

    public void setUser(UserInfo info) {
        Gson gson = new Gson();
        String userStr = gson.toJson(info);
        mEditor.putString(USER, userStr);
        save();
    }
    /**
     * Returns null when no profile was stored (fromJson on a null string gives null) and when the
     * stored JSON cannot be parsed, since JsonSyntaxException is swallowed.
     */
    @Nullable
    public UserInfo getUser() {
        String userStr = mPreferences.getString(USER, null);
        Gson gson = new Gson();
        UserInfo userInfo= null;
        try {
            userInfo = gson.fromJson(userStr, UserInfo.class);
        } catch (JsonSyntaxException e) {
        }
        return userInfo;
    }

    public void load(Context context) {
        try {
            // The result of getInstance is not used and the context argument is ignored; only the
            // editor is created here, and if mPreferences is still null the exception is printed
            // and mEditor stays null.
            getInstance();
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean save() {
        // commit writes synchronously on the calling thread and returns whether the write reached
        // storage.
        return mEditor.commit();
    }

    public static String getLastSiginTime() {
        // Returns the string "0" when no sign-in time has been stored.
        return mPreferences.getString(LAST_SIGIN_TIME, "0");
    }
    public void setLastSiginTime(String time) {
        mEditor.putString(LAST_SIGIN_TIME, time);
        save();
    }

    public static long getLastLoginTime() {
        // When no login time is stored the default is the current time, so an unset value reads as
        // now and changes with every call.
        return mPreferences.getLong(LAST_LOGIN_TIME, System.currentTimeMillis());
    }
    public void setLastLoginTime(long time) {
        mEditor.putLong(LAST_LOGIN_TIME, time);
        save();
    }
}
