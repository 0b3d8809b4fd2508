/*
 * Declares a component that pairs one typed view with one typed presenter.
 */
package com.baidu.eduai.frame.app.component;

public interface IViewComponent<V extends IView, P extends IPresenter> {
    V getView();
    P getPresenter();
}
