/*
 * Keeps the login state, tokens, expiry time, BDUSS, the serialized user and the last sign-in and
 * login times in a private SharedPreferences file, under short key codes. The one instance comes
 * from getInstance(). init(Context) must run first: it opens the file into a static field, and
 * load() then creates the shared editor that every setter uses. Each setter writes through that
 * editor and commits at once through save(), and getters read the preferences directly with fixed
 * defaults.
 */
package com.baidu.eduai.k12.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class LoginHelper {
    /**
     * 登录信息保存文件
     */
    private static final String PREFERENCE_FILE_NAME = "Login_preferences";

    /**
     * These short codes are the stored keys, so changing one leaves values saved under the old
     * code unread.
     */
    private static final String TOKEN = "t_n";
    private static final String REFRESH_TOKEN = "r_t_n";
    private static final String EXPIRE_TIME = "e_t";
    private static final String BDUSS = "b_s";

    private static final String IS_LOGIN = "l_n";
    private static final String IS_VERIFIED = "v_d";
    private static final String USER = "k12_u_r";
    protected static LoginHelper mLoginHelper;

    /**
     * Static and shared by all callers, including the static getters; it stays null until init
     * runs.
     */
    private static SharedPreferences mPreferences;
    /**
     * One editor is reused by every setter and is created only in load(), so a setter called
     * before init has no editor to write to.
     */
    protected SharedPreferences.Editor mEditor;

    private static final String LAST_SIGIN_TIME = "last_sigin_time";

    private static final String LAST_LOGIN_TIME = "last_login_time";

    private LoginHelper() {
    }

    /**
     * Synchronized, so threads calling this at the same moment on first use still get a single
     * instance.
     */
    public static synchronized LoginHelper getInstance() {
        if (mLoginHelper == null) {
            mLoginHelper = new LoginHelper();
        }

        return mLoginHelper;
    }

    public void init(Context context) {
        // Calling init again swaps in a fresh preferences object, and load then replaces the
        // editor.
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

    public void setExpireTime(long expireTime) {
        mEditor.putLong(EXPIRE_TIME, expireTime);
        save();
    }

    public long getExpireTime() {
        // -1 means no expiry time has been stored.
        return mPreferences.getLong(EXPIRE_TIME, -1);
    }

    public void setBDUSS(String bduss) {
        mEditor.putString(BDUSS, bduss);
        save();
    }

    public String getBDUSS() {
        return mPreferences.getString(BDUSS, "");
    }

    public void setUser(UserInfo userInfo) {
        Gson gson = new Gson();
        // The user is stored as Gson JSON under USER, and getUser parses it back.
        String userJsonStr = gson.toJson(userInfo);
        mEditor.putString(USER, userJsonStr);
        save();
    }

    @Nullable
    public UserInfo getUser() {
        // With nothing stored this is null, and Gson's fromJson returns null for null input, so
        // the method returns null with no exception.
        String userJsonStr = mPreferences.getString(USER, null);

        Gson gson = new Gson();

        UserInfo userInfo = null;
        // Malformed JSON is caught and silently yields null as well.
        try {
            userInfo = gson.fromJson(userJsonStr, UserInfo.class);
        } catch (JsonSyntaxException e) {

        }
        return userInfo;
    }

    public void load(Context context) {
        try {
            // The instance returned here is discarded, and the editor comes from the static
            // preferences set by init. If that fails, the exception is printed and mEditor is left
            // as it was.
            getInstance();
            mEditor = mPreferences.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean save() {
        // commit writes synchronously and returns false if the write did not succeed.
        return mEditor.commit();
    }


    public static String getLastSiginTime() {

        // Returns "0" when no sign-in time has been saved; being static, it still relies on init
        // having set mPreferences.
        return mPreferences.getString(LAST_SIGIN_TIME, "0");
    }

    public void setLastSiginTime(String time) {
        mEditor.putString(LAST_SIGIN_TIME, time);

        save();

    }

    public static long getLastLoginTime() {
        // When nothing is stored the default is the current time, so callers see "now" rather than
        // zero.
        return mPreferences.getLong(LAST_LOGIN_TIME, System.currentTimeMillis());
    }

    public void setLastLoginTime(long lastLoginTime) {
        mEditor.putLong(LAST_LOGIN_TIME, lastLoginTime);
        save();
    }
}
