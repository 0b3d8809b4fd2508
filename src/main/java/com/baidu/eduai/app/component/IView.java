package com.baidu.eduai.app.component;

import android.view.View;

/**
 * 页面 View 部分接口
 *
 * @param <P> Presenter 部分
 */
public interface IView<P extends IPresenter> {
  /**
   * Links this view to its presenter, which has the type P.
   */
  void setPresenter(P presenter);

  View getView();
}
