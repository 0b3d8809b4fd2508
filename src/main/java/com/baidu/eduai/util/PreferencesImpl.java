/*
 * Gives one shared wrapper around a private SharedPreferences file, opened lazily from the
 * application context on the first read or write. Each primitive write commits synchronously on
 * the calling thread. Objects go through Gson: putObject stores them as JSON strings, and
 * getObject parses them back into the requested class.
 */
package com.baidu.eduai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.eduai.app.EduAiApplication;
import com.google.gson.Gson;

public class PreferencesImpl {

    private static final String SP_FILE_NAME = "eduai_app_sp_file";

    private static PreferencesImpl sInstance = null;

    private SharedPreferences mPreferences;

    /**
     * Created on the first call; the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static PreferencesImpl getInstance() {
        if (null == sInstance) {
            synchronized (PreferencesImpl.class) {
                if (null == sInstance) {
                    sInstance = new PreferencesImpl();
                }
            }
        }
        return sInstance;
    }

    private void ensurePreferences(Context context) {
        // The file is opened once and reused by every later call.
        if (null == mPreferences) {
            mPreferences = context.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public void putInt(String key, int value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        // commit writes to disk before returning, and its success result is ignored.
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        return mPreferences.getLong(key, defValue);
    }

    public void putObject(String key, Object json) {
        // A null object is ignored, which leaves any earlier value under the key in place.
        if (null == json) {
            return;
        }
        ensurePreferences(EduAiApplication.getApplication().getApplicationContext());
        Gson gson = new Gson();
        // toJson uses the object's runtime class, so getObject must be given a matching class to
        // read it back.
        String jsonObj = gson.toJson(json);
        putString(key, jsonObj);
    }

    public <T> T getObject(String key,Class<T> type) {
        T t;
        try {
            String jsonValue = getString(key, "");
            Gson gson = new Gson();
            // A missing key yields an empty string, which Gson parses to null. Malformed JSON or a
            // type mismatch throws and is caught below, which also gives null.
            t = gson.fromJson(jsonValue, type);
        } catch (Exception e) {
            e.printStackTrace();
            t = null;
        }
        return t;
    }
}
