/*
 * Reports an async load's result; onLoadedFailed may receive null data.
 */
package com.baidu.eduai.colleges.home.common;

/**
 * 网络请求回调接口
 */

public interface ILoadDataCallback<T> {

    void onLoadedSuccess(T data);

    void onLoadedFailed(T data);

}
