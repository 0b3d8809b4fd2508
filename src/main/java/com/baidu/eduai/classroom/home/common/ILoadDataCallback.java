/*
 * Generic callback that hands back a loaded value on success or on failure.
 */
package com.baidu.eduai.classroom.home.common;

public interface ILoadDataCallback<T>{

    void onLoadedSuccess(T t);

    void onLoadedFailed(T t);
}
