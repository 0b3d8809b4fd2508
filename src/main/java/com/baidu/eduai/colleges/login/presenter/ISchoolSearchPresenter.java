/*
 * Presenter contract for school search: searching by text and saving the chosen school to the
 * user's info.
 */
package com.baidu.eduai.colleges.login.presenter;

import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;

public interface ISchoolSearchPresenter extends ILoginPresenter {
    void updateUserSchoolInfo(SchoolSearchInfo.SchoolInfo school);

    void searchSchool(String s);

}
