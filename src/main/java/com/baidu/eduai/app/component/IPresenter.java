package com.baidu.eduai.app.component;

/**
 * 页面 View 控制器接口
 */
public interface IPresenter {
  /**
   * Lifecycle pair: start begins presenter work and destroy ends it.
   */
  void start();

  void destroy();
}
