/*
 * Wraps one SharedPreferences file, eduai_app_sp_file, behind a lazily created singleton. Each
 * accessor first calls ensurePreferences with the application context from EduAiApplication, so
 * the file is opened on first use and reused afterwards. Writes use Editor.commit, which stores
 * the value synchronously on the calling thread. Objects are kept as Gson JSON strings through
 * putString and are parsed back by getObject.
 */
package com.baidu.eduai.frame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.eduai.frame.app.EduAiApplication;
import com.google.gson.Gson;

public class PreferencesImpl {
    /** sharedpreferences文件名 */
    private static final String SP_FILE_NAME = "eduai_app_sp_file";

    private SharedPreferences mPreferences;

    private static PreferencesImpl sInstance = null;

    /**
     * Creates the instance at most once under the class lock. The outer null check skips the lock
     * once the instance exists.
     */
    public static PreferencesImpl getInstance() {
        if (sInstance == null) {
            synchronized (PreferencesImpl.class) {
                if (sInstance == null) {
                    sInstance = new PreferencesImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Opens the file only while mPreferences is still null. Using the application context keeps
     * the stored reference from tying up a shorter-lived context.
     */
    private void ensurePreferences(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getApplicationContext().getSharedPreferences(
                    SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 存储键值对
     * 
     * @param key
     * @param value
     * 
     */
    public void putInt(String key, int value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 获取key对应的值
     * 
     * @param key
     * @param defValue
     * @return
     */
    public int getInt(String key, int defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning defValue. The same applies to the other getters.
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 存储键值对
     *
     * @param key
     * @param value
     *
     */
    public void putString(String key, String value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        // Delegates with "" as the default, so a missing key reads as "".
        return getString(key, "");
    }

    /**
     * 获取key对应的值
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public String getString(String key, String defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getString(key, defValue);
    }

    /**
     * 存储键值对
     *
     * @param key
     * @param value
     */
    public void putBoolean(String key, boolean value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取key对应的值
     *
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBoolean(String key, boolean defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * 存储键值对
     *
     * @param key
     * @param value
     *
     */
    public void putLong(String key, long value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 获取key对应的值
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public long getLong(String key, long defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getLong(key, defValue);
    }

    /**
     * 以json形式存储对象到sharedpreference中
     *
     * @param value
     */
    public void putObject(String key, Object value) {
        // A null value is ignored rather than stored, so any earlier JSON under the key stays in
        // place.
        if (value != null) {
            ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
            Gson gson = new Gson();
            String jsonObj = gson.toJson(value);
            putString(key, jsonObj);
        }
    }

    /**
     * 返回object的类型泛型
     *
     * @param key
     * @param clz
     * @param <T>
     * @return
     */
    public <T> T getObject(String key, Class<T> clz) {
        T object = null;
        try {
            // A missing key gives "", and Gson returns null for empty input, so getObject returns
            // null in that case.
            String jsonValue = getString(key, "");
            Gson gson = new Gson();
            // For example, an object stored by putObject as {"a":1} comes back as a new instance
            // of clz with that field set.
            object = gson.fromJson(jsonValue, clz);
        } catch (Exception e) {
            // Malformed JSON, or JSON that does not fit clz, raises an exception here. The method
            // then returns null.
            e.printStackTrace();
        }
        return object;
    }
}
