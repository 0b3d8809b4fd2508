/*
 * Callback that repositories use to report a load of type T; callers null-check the failure value.
 */
package com.baidu.eduai.k12.login.presenter;

public interface ILoadDataCallback<T> {
    void onLoadedSuccess(T result);
    void onLoadedFailed(T result);
}
