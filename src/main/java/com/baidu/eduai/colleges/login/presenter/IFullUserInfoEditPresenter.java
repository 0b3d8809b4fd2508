/*
 * Presenter contract for the full profile editor: k12 list loading, a k12-page check, UserInfo
 * access and identity sync.
 */
package com.baidu.eduai.colleges.login.presenter;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.view.ILoginPresenter;

public interface IFullUserInfoEditPresenter extends ILoginPresenter {

    void getK12ListInfo();

    boolean isK12Page();

    UserInfo getUserInfo();

    void syncUserInfo(String newIdentity);
}
