/*
 * Navigation contract with one method per guide-flow page; opening the school search page also
 * takes an action string and a school id.
 */
package com.baidu.eduai.colleges.login.view;

public interface IGuidePageController {

    void openLoginSchoolAccountPage();

    void openDeanOfficeLoginPage();

    void openPersonalInfoPage();

    void openSchoolFillPage();

    void openSchoolSearchPage(String action, String schoolId);

    void openBindPage();

    void openPersonalInfoEditPage();

    void openPersonalCenter();
}
