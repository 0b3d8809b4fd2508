/*
 * Reports success or failure of a load, each passing data of type T.
 */
package com.baidu.eduai.k12.home.common;

/**
 * 数据加载回调接口定义.
 */
public interface ILoadDataCallback<T> {
    void onLoadedSuccess(T data);
    void onLoadedFailed(T data);
}
