/*
 * A lazily created singleton around a private SharedPreferences file used to store strings. Each
 * accessor takes a Context and opens the file from the application context on first use, so no
 * separate init call is needed, and writes are committed synchronously.
 */
package com.baidu.eduai.k12.login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesImpl {
    private static final String SP_FILE_NAME = "eduai_app_sp_file";
    private SharedPreferences mPreferences;
    /**
     * Created on the first getInstance call, with double-checked locking on the class object.
     */
    private static PreferencesImpl sInstance = null;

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

    private void ensurePreferences(Context context) {
        if (mPreferences == null) {
            // The application context is used here, so the kept preferences object is tied to the
            // app rather than to the caller's context.
            mPreferences = context.getApplicationContext()
                    .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public void putString(Context context, String key, String value) {
        ensurePreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // commit blocks until the value is written.
        editor.commit();
    }

    public String getString(Context context, String key) {
        ensurePreferences(context.getApplicationContext());
        // Missing keys read as an empty string.
        return getString(context, key, "");
    }

    public String getString(Context context, String key, String defValue) {
        ensurePreferences(context.getApplicationContext());
        return mPreferences.getString(key, defValue);
    }
}
