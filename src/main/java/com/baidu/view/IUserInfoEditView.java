/*
 * Defines the view side of user info editing, bound to an IUserInfoEditPresenter: it gets user and
 * K12 data, hears how a sync ended, and switches between university and K12 layouts.
 */
package com.baidu.view;

import com.baidu.eduai.login.ILoginView;
import com.baidu.model.K12InfoList;
import com.baidu.model.UserInfo;
import com.baidu.presenter.IUserInfoEditPresenter;

public interface IUserInfoEditView extends ILoginView<IUserInfoEditPresenter> {
    void openCityChoosePage();

    void setK12ListInfo(K12InfoList k12Info);

    void setUserInfo(UserInfo userInfo);

    void onSyncInfoFail();

    void onSyncInfoError();

    void onSyncInfoComplete(UserInfo userInfo);

    void initUniversityView();

    void initK12View();
}
