/*
 * Presenter contract for school search, where the action string decides which kind of search runs.
 */
package com.baidu.presenter;

import com.baidu.eduai.login.ILoginPresenter;

public interface ISchoolSearchPresenter extends ILoginPresenter {

    void searchSchool(String action, String schoolPhase, String query, String orgTagFilter);
}
