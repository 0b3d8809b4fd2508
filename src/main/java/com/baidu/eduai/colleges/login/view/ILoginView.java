package com.baidu.eduai.colleges.login.view;

import android.view.View;

/**
 * Base view contract, typed by the presenter it accepts.
 */
public interface ILoginView<P extends ILoginPresenter> {

    /**
     * get view(获取view)
     *
     * @return View
     */
    View getView();

    /**
     * 设置 Presenter
     *
     * @param presenter
     */
    void setPresenter(P presenter);
}
