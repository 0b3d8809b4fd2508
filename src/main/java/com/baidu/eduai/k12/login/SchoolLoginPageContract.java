/*
 * Defines the MVP pair for school-account login: the presenter logs in with a group name and a
 * user name, and the view hears about login failure or a server error, then about the outcome of
 * fetching user info.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class SchoolLoginPageContract {

    public interface View extends ILoginView<ILoginPresenter> {
        void onLoginSchoolAccountFailure();
        void onLoginSchoolAccountError(DataResponseInfo<LoginInfo> loginInfo);
        void onGetUserInfoSuccess();
        void onGetUserInfoError();
        void onGetUserInfoFailure();
    }

    public interface Presenter extends ILoginPresenter {
        void onLoginSchoolAccount(String group_name, String user_name);
    }
}
