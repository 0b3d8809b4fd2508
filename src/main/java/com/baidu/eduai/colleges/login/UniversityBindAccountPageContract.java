/*
 * Defines the view and presenter interfaces for binding an account with an invite code. The
 * presenter submits one string. The view gets a binding error, with the server response, or a
 * binding failure, plus the outcome of fetching user info.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class UniversityBindAccountPageContract {
    public interface View extends ILoginView<ILoginPresenter> {

        void onBindInviteCodeError(DataResponseInfo<BindInfo> response);

        void onBindInviteCodeFailure();

        void onGetUserInfoError();

        void onGetUserInfoFailure();

        void onGetUserInfoSuccess();
    }

    public interface Presenter extends ILoginPresenter {

        void onBindInviteCode(String userInfo);

    }
}
