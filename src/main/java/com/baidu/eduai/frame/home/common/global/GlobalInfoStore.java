/*
 * Keeps app-wide key/value entries in one lazily created singleton. Every call is passed to a
 * private StoreCache, and each entry can carry a time limit.
 */
package com.baidu.eduai.frame.home.common.global;

import com.baidu.eduai.frame.app.store.BaseStore;
import com.baidu.eduai.frame.app.store.StoreCache;

/**
 * 全局信息存储器
 */
public class GlobalInfoStore extends BaseStore {

    private static GlobalInfoStore sInstance = null;

    private StoreCache mCache;

    private GlobalInfoStore() {
        mCache = new StoreCache();
    }

    /**
     * Creates the instance on first use. The second null check inside the class lock stops two
     * threads that both saw null from each building a store.
     */
    public static GlobalInfoStore getInstance() {
        if (sInstance == null) {
            synchronized (GlobalInfoStore.class) {
                if (sInstance == null) {
                    sInstance = new GlobalInfoStore();
                }
            }
        }
        return sInstance;
    }

    public void put(String key, Object object, long timeLimit) {
        mCache.put(key, object, timeLimit);
    }

    public void put(String key, Object object) {
        // Stores the entry with a fixed time limit of -2L. How StoreCache reads that value is
        // decided there.
        put(key, object, -2L);
    }

    public void remove(String key) {
        mCache.remove(key);
    }

    public Object get(String key) {
        return mCache.get(key);
    }

    public boolean isExpired(String key) {
        return mCache.isExpired(key);
    }

}
