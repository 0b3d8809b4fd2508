/*
 * Presenter contract for a fuller profile editor: it syncs detail, loads K12 options without
 * arguments, and exposes UserInfo and isK12Page.
 */
package com.baidu.presenter;

import com.baidu.eduai.login.ILoginPresenter;
import com.baidu.model.UserInfo;

public interface IFullUserInfoEditPresenter extends ILoginPresenter {

    void syncUserInfo(String detail);

    void getK12ListInfo();

    UserInfo getUserInfo();

    boolean isK12Page();
}
