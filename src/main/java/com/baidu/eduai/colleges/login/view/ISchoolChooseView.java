/*
 * View contract for a school chooser: it shows an error, receives search results and reports a
 * failed school save.
 */
package com.baidu.eduai.colleges.login.view;

import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;

public interface ISchoolChooseView extends ILoginView {
    void showErrorView();
    void setSchoolList(SchoolSearchInfo schoolInfos);
    void onSetUserSchoolInfoFail();
}
