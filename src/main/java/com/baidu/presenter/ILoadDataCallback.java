/*
 * Result callback for data loaders; failure also receives a T, which the presenters shown here
 * ignore.
 */
package com.baidu.presenter;

public interface ILoadDataCallback<T> {

    void onLoadedSuccess(T result);

    void onLoadedFailed(T result);
}
