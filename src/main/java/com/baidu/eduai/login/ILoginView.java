/*
 * Contract for a login view that receives its presenter and exposes its root Android View.
 */
package com.baidu.eduai.login;

import android.view.View;

public interface ILoginView<P extends ILoginPresenter> {

    void setPresenter(P loginPresenter);

    View getView();

}
