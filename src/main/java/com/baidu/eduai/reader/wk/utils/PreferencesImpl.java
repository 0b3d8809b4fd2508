/*
 * A lazily created singleton around the private SharedPreferences file named by SP_FILE_NAME. It
 * stores ints, strings, booleans, longs, and objects serialized to Gson JSON. Each accessor first
 * calls ensurePreferences with the application context from WenkuManager, so WenkuManager must
 * hold that context before first use. Writes use commit, which saves synchronously and blocks the
 * calling thread until the file is written.
 */
package com.baidu.eduai.reader.wk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.eduai.reader.wk.WenkuManager;
import com.google.gson.Gson;

public class PreferencesImpl {
    /**
     * getInstance sets this once. The second null check inside the class lock stops a thread that
     * waited on the lock from building another instance.
     */
    private static PreferencesImpl sInstance = null;

    private SharedPreferences mPreferences;

    private static final String SP_FILE_NAME = "eduai_wk_sp_file";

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
     * The preferences file is opened only once, and later calls reuse mPreferences. The
     * application context is used so that no Activity is held.
     */
    private void ensurePreferences(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getApplicationContext().getSharedPreferences(SP_FILE_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public void putInt(String program, int value) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(program, value);
        editor.commit();
    }

    public int getInt(String program, int defValue) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        return mPreferences.getInt(program, defValue);
    }

    public void putString(String program, String value) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(program, value);
        editor.commit();
    }

    /**
     * When the key is absent, the result is the empty-string default.
     */
    public String getString(String program) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        return getString(program, "");
    }

    public String getString(String program, String defValue) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        return mPreferences.getString(program, defValue);
    }

    public void putBoolean(String program, boolean value) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(program, value);
        editor.commit();
    }

    public boolean getBoolean(String program, boolean defValue) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        return mPreferences.getBoolean(program, defValue);
    }

    public void putLong(String program, long value) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(program, value);
        editor.commit();
    }

    public long getLong(String program, long defValue) {
        ensurePreferences(WenkuManager.getInstance().getAppContext());
        return mPreferences.getLong(program, defValue);
    }

    /**
     * A null object is ignored, which leaves any earlier value under the key in place. Otherwise
     * the object's JSON is stored as a plain string, so getObject or getString can read it back.
     */
    public void putObject(String program, Object o){
        if (o != null) {
            ensurePreferences(WenkuManager.getInstance().getAppContext());
            Gson gson = new Gson();
            String jsonObj = gson.toJson(o);
            putString( program, jsonObj);
        }
    }

    /**
     * The JSON is read through getString with an empty default. A parse failure is printed and
     * yields null, so callers must be ready for null.
     */
    public  <T> T getObject( String program, Class<T> clazz){
        T o = null;
        try{
            String jsonValue =  getString( program, "");
            Gson gson = new Gson();
            o = gson.fromJson( jsonValue, clazz);
        }catch ( Exception e){
            e.printStackTrace();
        }
        return  o;
    }

}
