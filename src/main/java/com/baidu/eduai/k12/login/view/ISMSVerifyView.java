/*
 * View callbacks that a phone login or phone verification presenter invokes: phone availability
 * results, resend countdown reset, verify success, account expiry, and prompts for dialogs.
 */
package com.baidu.eduai.k12.login.view;

import com.baidu.eduai.k12.login.presenter.ISMSVerifyPresenter;

/**
 * 手机号登录和验证手机号的view接口
 */
public interface ISMSVerifyView extends ILoginView<ISMSVerifyPresenter> {
    /**
     * 手机号码不可用
     */
    void onPhoneDisable();

    /**
     * 手机号码已被注册
     */
    void onPhoneAlreadyUsed();

    /**
     * 手机号码可用
     */
    void onPhoneAvailable();

    /**
     * 重置重新发送验证码按钮显示状态
     */
    void onResendTimeReset();

    void onVerifySuccess();

    void onAccountExpired();

    void onAccountExpiredDialog();

    void onShowVerifyCodeDialog();

    void onShowLoginOtherBaiduAccountDialog();
}
