package com.baidu.eduai.app.component;

/**
 * 页面 View 表示层，分为 View、Presenter 两部分
 * <p>
 * Component 可组合/嵌套
 *
 * @param <V> View 部分
 * @param <P> Presenter 部分
 */
public interface IViewComponent<V extends IView, P extends IPresenter> {
  /**
   * Pairs a view with its presenter, so components can nest.
   */
  V getView();

  P getPresenter();
}
