/*
 * Defines the view and presenter pair for invite-code verification: the presenter takes a code to
 * verify, and the view receives either success or a failure message.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;

public class InviteCodeVerifyPageContract {

    public interface View extends ILoginView<ILoginPresenter> {
        void onVerifySuccess();
        void onVerifyFailure(String message);
    }

    public interface Presenter extends ILoginPresenter {

        void verifyInviteCode(String inviteCode);
        void setIsOPenPageByLogin(boolean isOpenPageByLogin);
    }
}
