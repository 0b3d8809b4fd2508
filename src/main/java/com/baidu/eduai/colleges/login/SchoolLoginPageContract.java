/*
 * Defines the view and presenter interfaces for a school account login. The presenter loads the
 * cooperating school list, takes a school choice by ID and logs in with a user name and password.
 * The view gets the school list, or its failure or error, and success, failure and error callbacks
 * for the login and for fetching user info.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;

public class SchoolLoginPageContract {
    public interface View extends ILoginView<ILoginPresenter> {

        void onGetUserInfoError();

        void onGetUserInfoFailure();

        void onGetUserInfoSuccess();

        void onGetCooperateSchoolList(ArrayList<SchoolModel> schoolList);

        void onGetCooperateSchoolListFailure();

        void onGetCooperateSchoolListError();

        void onLoginSchoolAccountError(DataResponseInfo<LoginInfo> response);

        void onLoginSchoolAccountFailure();

        void onLoginSchoolAccountSuccess();
    }

    public interface Presenter extends ILoginPresenter {

        void onGetSchoolList();

        void onLoginSchoolAccount(String userName, String password);

        void onChooseCooperateSchool(int schoolID);
    }
}
