/*
 * Presenter contract for profile editing that syncs a new identity.
 */
package com.baidu.eduai.colleges.login.presenter;

import com.baidu.eduai.colleges.login.view.ILoginPresenter;

public interface IUserInfoEditPresenter extends ILoginPresenter {
    void syncUserInfo(String newIdentity);
}
