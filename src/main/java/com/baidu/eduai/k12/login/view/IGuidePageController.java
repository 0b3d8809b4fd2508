/*
 * Navigation callbacks a guide or startup flow calls to open each login, verification and profile
 * page; only the school search opener also receives the user info being edited and a school
 * string.
 */
package com.baidu.eduai.k12.login.view;

import com.baidu.eduai.k12.login.model.EditableUserInfo;

/**
 * 启动页控制类
 */
public interface IGuidePageController {
    void openLoginSchoolAccountPage();

    void openSMSVerifyPage();

    void openPersonalInfoEditPage();

    void openInviteCodeVerifyPage();

    void openIdentityPage(String fragText);

    void openQuickVerifyIdentityPage(String fragText);

    void openSchoolSearchPage(EditableUserInfo userEditInfo, String schoolInfo);

    void openPersonalInfoPage();

    void openChooseTextbooksPage();

    void openCityChoosePage();

    void openPersonalCenter();

    void openBindPage();
}
