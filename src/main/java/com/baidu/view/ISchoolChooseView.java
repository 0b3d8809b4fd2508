/*
 * Defines the view side of school selection, which either shows an error state or receives a
 * school search result.
 */
package com.baidu.view;

import com.baidu.eduai.login.ILoginView;
import com.baidu.model.SchoolSearchInfo;

public interface ISchoolChooseView extends ILoginView {
    void showErrorView();

    void setSchoolList(SchoolSearchInfo schoolSearchInfo);
}
