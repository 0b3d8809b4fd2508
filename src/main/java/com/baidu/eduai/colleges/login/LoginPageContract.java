/*
 * Defines the view and presenter interfaces for the main login page: education account login,
 * passport login, binding user info and fetching user info. Binding, fetching user info and
 * education account login each report success, failure and error to the view. The login and
 * binding error callbacks also receive the server response.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.sapi2.SapiWebView;

public class LoginPageContract {
    public interface View extends ILoginView<ILoginPresenter> {
        void onBindUserInfoError(DataResponseInfo<BindInfo> reponse);

        void onBindUserInfoFail();

        void onBindUserInfoSuccess();

        void onForgetPwd();

        void onGetUserInfoError();

        void onGetUserInfoFailure();

        void onGetUserInfoSuccess();

        void onLoginEduAccountError(DataResponseInfo<LoginInfo> reponse);

        void onLoginEduAccountFailure();

        void onLoginEduAccountSuccess();

        void onPassportLoginSuccess();
    }

    public interface Presenter extends ILoginPresenter {
        void onBindAuthorizationListener(SapiWebView webview);

        void onBindUserInfo();

        void onGetUserInfo();

        void onLoginEduAccount();
    }
}
