package com.baidu.eduai.k12.login.presenter;

import com.baidu.eduai.k12.login.model.K12Info;
import com.baidu.eduai.k12.login.view.ILoginPresenter;

/**
 * getSchoolList and getMajorList share signatures with ISMSVerifyPresenter. getK12ListInfo takes a
 * K12Info, unlike IFullUserInfoEditPresenter.
 */
public interface IUserInfoEditPresenter extends ILoginPresenter {
    void syncUserInfo(String userToken);

    void getK12ListInfo(K12Info info);

    /**
     * 获取学校列表
     *
     * @param isCollege 是否为大学
     * @param query     关键字
     */
    public void getSchoolList(String isCollege, String query);

    /**
     * 获取专业列表
     *
     * @param orgId 机构id
     * @param query 关键字
     */
    public void getMajorList(String orgId, String query);


}
