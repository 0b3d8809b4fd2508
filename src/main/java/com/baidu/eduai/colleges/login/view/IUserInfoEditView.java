/*
 * View contract for editing user info, bound to IUserInfoEditPresenter; it receives the current
 * UserInfo, sync results, two failure callbacks and a university-view setup hook.
 */
package com.baidu.eduai.colleges.login.view;

import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.presenter.IUserInfoEditPresenter;

/**
 * 用户信息编辑页面view
 */

public interface IUserInfoEditView extends ILoginView<IUserInfoEditPresenter> {

    /**
     * 传入当前用户信息实体数据对象
     *
     * @param info 用户信息
     */
    void setUserInfo(UserInfo info);

    /**
     * 同步用户信息结果回调
     *
     * @param info 用户信息
     */
    void onSyncInfoComplete(UserInfo info);

    void onSyncInfoError();

    void onSyncInfoFail();

    void initUniversityView();
}
