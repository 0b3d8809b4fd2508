package com.baidu.eduai.k12.login.presenter;

import com.baidu.eduai.k12.login.view.ILoginPresenter;

/**
 * isCollege is passed as a String, not a boolean. getSchoolList and getMajorList match
 * IUserInfoEditPresenter's signatures.
 */
public interface ISMSVerifyPresenter extends ILoginPresenter {
    /**
     * 检测手机号
     *
     * @param cellPhoneNum 手机号
     */
    void onVerifyPhone(String cellPhoneNum);

    /**
     * 获取验证码
     */
    void onGetSMSVerifyCode();

    /**
     * 获取学校列表
     *
     * @param isCollege   是否为大学
     * @param query       关键字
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
