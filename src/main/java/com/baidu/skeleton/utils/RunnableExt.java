/*
 * Callback like Runnable whose run method receives a string key.
 */
package com.baidu.skeleton.utils;

public interface RunnableExt {
    public void run(String key);
}
