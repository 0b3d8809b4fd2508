/*
 * Defines the view and presenter interfaces for choosing a user's school. The presenter starts the
 * choice and syncs the chosen school; the view gets the chosen name or a sync error or failure.
 */
package com.baidu.eduai.colleges.login;

import com.baidu.eduai.colleges.login.view.ILoginPresenter;
import com.baidu.eduai.colleges.login.view.ILoginView;

public class SchoolFillPgaeContract {
    public interface View extends ILoginView<ILoginPresenter> {

        void onSyncUserInfoError();

        void onSyncUserInfoFailure();

        void onUserSchoolChosen(String schoolName);
    }

    public interface Presenter extends ILoginPresenter {

        void onChooseUserSchool();

        void onSyncUserSchoolInfo(final String userInfo);
    }
}
