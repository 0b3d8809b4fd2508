/*
 * Presenter contract for school search by org id, college flag, keyword and sort rule.
 */
package com.baidu.eduai.k12.login.presenter;

import com.baidu.eduai.k12.login.view.ILoginPresenter;

public interface ISchoolSearchPresenter extends ILoginPresenter {
    void searchSchool(String orgid, String isCollege, String word, String sortRule);

}
