/*
 * Lazily created singleton holding the one DaoSession for the reader's database file. init opens
 * or creates the database through DevOpenHelper and must run before getDaoSession, which returns
 * null until then. Calling init again replaces the session with a new one.
 */
package com.baidu.eduai.reader.wk.dao;

import android.content.Context;

/**
 * Holds the one DaoSession of the reader's database. init must run before getDaoSession.
 */
public class DbManager {

    private static final String DB_NAME = "eduai_wk_doc.db";

    private static DbManager sInstance = null;

    private DaoSession mDaoSession;

    public static DbManager getInstance() {
        if (sInstance == null) {
            synchronized (DbManager.class) {
                if (sInstance == null) {
                    sInstance = new DbManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // The helper is built on the application context rather than the caller's context.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
