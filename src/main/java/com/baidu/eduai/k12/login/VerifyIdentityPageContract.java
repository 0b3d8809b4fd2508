/*
 * Defines the MVP pair for identity verification: the presenter checks the user's verify status
 * and runs one-key verification, and the view shows quick-verify info, its result or a load error.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;

public class VerifyIdentityPageContract {

    public interface View extends ILoginView<ILoginPresenter> {
        void onLoadingVerifyInfoError();

        void onQuickVerifyFailure();
        void onQuickVerifySuccess();

        void onShowQuickVerify(ImportVerifyInfo info);
    }

    public interface Presenter extends ILoginPresenter {
        void onOneKeyVerify();

        void onCheckUserVerifyStatus();
    }
}
