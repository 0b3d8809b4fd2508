/*
 * Pairs the view and presenter interfaces for a dean office account login. The presenter takes an
 * account and password, and the view receives success, failure and error callbacks for that login,
 * with the server response on error, and for fetching user info.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class DeanOfficeLoginPageContract {
    public interface View extends ILoginView<ILoginPresenter> {

        void onGetUserInfoError();

        void onGetUserInfoFailure();

        void onGetUserInfoSuccess();

        void onLoginDeanOfficeAccountError(DataResponseInfo<LoginInfo> data);

        void onLoginDeanOfficeAccountFailure();

        void onLoginDeanOfficeAccountSuccess();
    }

    public interface Presenter extends ILoginPresenter {

        void onLoginDeanOfficeAccount(String account, String pw);
    }
}
