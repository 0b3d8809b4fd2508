/*
 * Stores and reads string values in one private SharedPreferences file through a lazily created,
 * double-checked singleton. The preferences object is opened on first use from the application
 * context of whatever context is passed, then cached, and each write commits synchronously.
 */
package com.baidu.eduai.colleges.login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesImpl {

    private static final String SP_FILE_NAME = "eduai_app_sp_file";
    private static PreferencesImpl sInstance = null;
    private SharedPreferences mPreferences;

    public static PreferencesImpl getInstance(){
        if(sInstance == null){
            synchronized (PreferencesImpl.class){
                if(sInstance == null){
                    sInstance = new PreferencesImpl();
                }
            }
        }
        return sInstance;
    }

    private void ensurePreferences(Context context){
        // Only the first call opens the file; contexts passed later are ignored once mPreferences
        // is set.
        if(mPreferences == null)
            mPreferences = context.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void putString(Context context, String key, String value){
        ensurePreferences(context.getApplicationContext());

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(Context context, String key){
        ensurePreferences(context.getApplicationContext());
        // A missing key gives the empty string.
        return getString(context, key, "");
    }

    public String getString(Context context, String key, String defValue){
        ensurePreferences(context.getApplicationContext());
        return mPreferences.getString(key, defValue);
    }
}
