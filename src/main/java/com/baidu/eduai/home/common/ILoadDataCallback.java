/*
 * Success and failure callbacks; failure also carries a value of the payload type.
 */
package com.baidu.eduai.home.common;

/**
 * 数据加载回调接口
 */
public interface ILoadDataCallback<T> {
  void onLoadedSuccess(T data);

  void onLoadedFailed(T data);
}
