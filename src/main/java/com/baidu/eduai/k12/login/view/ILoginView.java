/*
 * Base view contract: receives a presenter of type P and exposes its root View.
 */
package com.baidu.eduai.k12.login.view;

import android.view.View;

public interface ILoginView<P extends ILoginPresenter> {

    void setPresenter(P presenter);
    View getView();

}
