/*
 * Defines the MVP pair for SMS phone verification. The presenter requests a code for a region and
 * verifies a phone number with it, flagging whether the number is Chinese. The view reacts with
 * verification results, invalid phone or code notices, resend-button state, countdown seconds, and
 * dialogs for an expired account or another Baidu account.
 */
package com.baidu.eduai.k12.login;

import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.view.ILoginPresenter;
import com.baidu.eduai.k12.login.view.ILoginView;

public class SMSVerifyPageContract {
    public interface View extends ILoginView<ILoginPresenter> {
        void onVerifySuccess();
        void onVerifyFailure(String message);
        void onPhoneNotValid();
        void onUpdateDynamicButton(boolean isEnabled);
        void onUpdateCountDownTiming(int second);
        void onResendTimeReset();
        void onShowVerifyCodeDialog();
        void onVerifyCodeInvalid();

        void onAccountExpiredDialog(String accountName);
        void onShowLoginOtherBaiduAccountDialog(VerifiedUserInfo mUserInfo);

        void disableVerifyButton();
    }

    public interface Presenter extends ILoginPresenter {
        void verifyPhoneNumber(boolean isChina, String phoneNumber, String verifyCode);
        void onGetSMSVerifyCode(String region);
    }
}
