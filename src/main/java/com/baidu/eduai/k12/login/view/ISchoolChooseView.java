/*
 * View that receives school search results or shows an error state; it extends the raw ILoginView
 * type.
 */
package com.baidu.eduai.k12.login.view;

import com.baidu.eduai.k12.login.model.SchoolSearchInfo;

public interface ISchoolChooseView extends ILoginView {

    void setSchoolList(SchoolSearchInfo schoolsInfo);

    void showErrorView();

}
