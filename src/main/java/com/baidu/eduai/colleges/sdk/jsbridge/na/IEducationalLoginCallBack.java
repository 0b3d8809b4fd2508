package com.baidu.eduai.colleges.sdk.jsbridge.na;

/**
 *@Describe : 调起智能学院登录，登录回调
 *
 */
public interface IEducationalLoginCallBack {
    /**
     * 登录成功回调
     * @param loginType 登录方式
     * @param userInfo 包含用户信息的json串
     */
    void onLoginSuccess(int loginType, String userInfo);
}
