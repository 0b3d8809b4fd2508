/*
 * Defines the MVP pair for the main login page. The presenter exposes binding user info, wiring
 * authorization on a SapiWebView, logging into the edu account and fetching user info. The view
 * has success, failure and error callbacks for these steps, and the error callbacks receive the
 * server's DataResponseInfo.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.sapi2.SapiWebView;

public class LoginPageContract {

    public interface View extends ILoginView<ILoginPresenter> {

        void onPassportLoginSuccess();

        void onBindUserInfoSuccess();

        void onBindUserInfoFail();

        void onBindUserInfoError(DataResponseInfo<BindInfo> bindInfo);

        void onForgetPwd();

        void onLoginEduAccountError(DataResponseInfo<LoginInfo> loginInfo);

        void onLoginEduAccountSuccess();

        void onLoginEduAccountFailure();

        void onGetUserInfoSuccess();

        void onGetUserInfoError();

        void onGetUserInfoFailure();
    }

    public interface Presenter extends ILoginPresenter {

        void onBindUserInfo();

        void onBindAuthorizationListener(SapiWebView webview);

        void onLoginEduAccount();

        void onGetUserInfo();
    }
}
