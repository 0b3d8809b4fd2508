/*
 * Success-or-failure result of an asynchronous load, both carrying the same data type.
 */
package com.baidu.eduai.frame.home.common;

public interface ILoadDataCallback<T> {

    void onLoadedSuccess(T data);

    void onLoadedFailed(T dataRsp);
}
