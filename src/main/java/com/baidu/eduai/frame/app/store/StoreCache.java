/*
 * In-memory key-value store that keeps each entry's absolute expiry time in a second map. Every
 * method synchronizes on the instance, and get evicts any entry it finds expired.
 */
package com.baidu.eduai.frame.app.store;

import java.util.HashMap;
import java.util.Map;

/**
 * 带有效期的内存缓存; timeLimit (毫秒) 小于 0 时永不过期
 */
public class StoreCache {

    private final Map<String, Object> mValues = new HashMap<>();
    private final Map<String, Long> mExpireTimes = new HashMap<>();

    public synchronized void put(String key, Object object, long timeLimit) {
        mValues.put(key, object);
        // Example: a timeLimit of 5000 at time 1000 stores expiry 6000, so a get at 6001 removes
        // the key and returns null.
        mExpireTimes.put(key, timeLimit < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeLimit);
    }

    public synchronized void remove(String key) {
        mValues.remove(key);
        mExpireTimes.remove(key);
    }

    /**
     * 不存在或已过期时返回 null
     */
    public synchronized Object get(String key) {
        if (isExpired(key)) {
            remove(key);
            return null;
        }
        return mValues.get(key);
    }

    public synchronized boolean isExpired(String key) {
        Long expireTime = mExpireTimes.get(key);
        // A key that was never stored has no expiry and counts as expired.
        return expireTime == null || expireTime < System.currentTimeMillis();
    }
}
