/*
 * Load result callback; failure also delivers a T, not an error.
 */
package com.baidu.eduai.colleges.login.presenter;

public interface ILoadDataCallback<T> {

    void onLoadedSuccess(T result);

    void onLoadedFailed(T message);
}
