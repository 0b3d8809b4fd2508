/*
 * Profile editing view: sets up and fills the K12 list, then receives one of three outcomes of
 * syncing user info (complete with the info, error, or fail).
 */
package com.baidu.eduai.k12.login.view;

import com.baidu.eduai.k12.login.model.K12InfoList;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.presenter.IUserInfoEditPresenter;

/**
 * 编辑个人信息页面
 */
public interface IUserInfoEditView extends ILoginView<IUserInfoEditPresenter> {

    void initK12View();
    void setK12ListInfo(final K12InfoList info);
    void onSyncInfoComplete(UserInfo info);
    void onSyncInfoError();
    void onSyncInfoFail();
}
