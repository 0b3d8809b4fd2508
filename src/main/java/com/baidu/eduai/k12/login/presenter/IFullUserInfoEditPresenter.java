/*
 * Presenter contract for editing full user info: sync by user token, load the K12 list, and expose
 * the current UserInfo.
 */
package com.baidu.eduai.k12.login.presenter;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;

public interface IFullUserInfoEditPresenter extends ILoginPresenter {
    void syncUserInfo(String userToken);

    void getK12ListInfo();

    UserInfo getUserInfo();

    boolean isK12Page();
}
