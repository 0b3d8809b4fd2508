/*
 * Declares a view that receives its presenter and exposes an Android View.
 */
package com.baidu.eduai.frame.app.component;

import android.view.View;

public interface IView<P extends IPresenter> {
    void setPresenter(P presenter);
    View getView();
}
