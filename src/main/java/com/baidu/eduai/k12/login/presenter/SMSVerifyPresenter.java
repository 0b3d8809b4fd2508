/*
 * Drives an SMS login page. It checks that a phone number is 11 digits starting with 1, then asks
 * the repository to send a dynamic code. When the send succeeds, it starts a 60-second resend
 * countdown that disables the button and reports whole seconds to the view. Verification sends the
 * number and code to the same repository. A success loads the user profile, stores it in
 * UserContext and tells the view, while failures are mapped to view callbacks by error code. The
 * timer flag and retry counter carry state between calls, and after end() the timer is gone, so no
 * further countdown can start.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.baidu.eduai.k12.login.SMSVerifyPageContract;
import com.baidu.eduai.k12.login.data.UserInfoSyncDataRepository;
import com.baidu.eduai.k12.login.data.VerifyPhoneNumberDataRepository;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12_login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSVerifyPresenter implements SMSVerifyPageContract.Presenter {
    /**
     * Matches exactly 11 digits with a leading 1, e.g. 10000000000; the anchors rule out partial
     * matches.
     */
    private static final String PHONE_REGIX = "^1\\d{10}$";
    /**
     * The countdown runs 60,000 ms in total and ticks every 1,000 ms, per the interval below.
     */
    private static final int COUNTDOWN_PEROID = 1000 * 60;
    private static final int COUNTDOEN_INTERAL = 1000;

    private Context mContext;
    private SMSVerifyPageContract.View mSMSVerifyView;
    private VerifyPhoneNumberDataRepository mDataRepository;
    private UserInfoSyncDataRepository mUserInfoDataRepository;
    /**
     * Counts failed verify attempts in this presenter; verifyPhoneNumber stops sending at 3 when
     * asked to check.
     */
    private int mRetryCount = 0;
    private Pattern mPhonePattern;
    /**
     * True from startCountDown until onFinish, so a second successful code request during the
     * countdown does not restart the timer.
     */
    private boolean isTimerRunning;
    private CountDownTimer mTimer = new CountDownTimer(COUNTDOWN_PEROID, COUNTDOEN_INTERAL) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast binds before the division, so milliseconds become whole seconds rounded
            // down, e.g. 59,400 ms shows 59.
            mSMSVerifyView.onUpdateCountDownTiming((int) millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Cleared before the view is told, so the next successful code request can start a new
            // countdown.
            isTimerRunning = false;
            mSMSVerifyView.onResendTimeReset();
        }
    };

    public SMSVerifyPresenter(Context context, SMSVerifyPageContract.View verifyView) {
        mContext = context;
        mSMSVerifyView = verifyView;
        mDataRepository = VerifyPhoneNumberDataRepository.getInstance();
        mUserInfoDataRepository = UserInfoSyncDataRepository.getInstance();
        mPhonePattern = Pattern.compile(PHONE_REGIX);
    }

    @Override
    public void start() {
    }

    @Override
    public void end() {
        // Cancelling stops pending ticks from reaching the view; nulling the field turns any later
        // startCountDown into a no-op.
        mTimer.cancel();
        mTimer = null;
    }

    @Override
    public void onGetSMSVerifyCode(String phoneNumber) {
        // Invalid numbers never reach the repository; the view gets the format hint instead.
        if (isPhoneNumberRegexValid(phoneNumber)) {
            mDataRepository.getDynamicCodeByPhone(phoneNumber, new ILoadDataCallback<VerifiedUserInfo>() {
                @Override
                public void onLoadedSuccess(VerifiedUserInfo data) {
                    // The countdown starts only after the repository reports success, so a failed
                    // send leaves the button enabled.
                    startCountDown();
                }

                @Override
                public void onLoadedFailed(VerifiedUserInfo data) {
                    handleDynamicCodeFailure(data);
                }
            });
        } else {
            mSMSVerifyView.onVerifyFailure(mContext.getResources().getString(R.string.sms_verify_phone_format_error_hint));
        }
    }

    private void startCountDown() {
        if (!isTimerRunning && mTimer != null) {
            isTimerRunning = true;
            mSMSVerifyView.disableVerifyButton();
            mTimer.start();
        }
    }

    @Override
    public void verifyPhoneNumber(boolean isNeedCheckMaxFailureCount, String phoneNumber, String dynamicCode) {
        if (!isPhoneNumberRegexValid(phoneNumber)) {
            mSMSVerifyView.onVerifyFailure(mContext.getResources().getString(R.string.sms_verify_phone_format_error_hint));
            return;
        }

        // With three or more recorded failures and the check requested, the view is asked to show
        // the extra code dialog and nothing is sent; passing false skips this gate.
        if (isNeedCheckMaxFailureCount && mRetryCount >= 3) {
            mSMSVerifyView.onShowVerifyCodeDialog();
            return;
        }

        mDataRepository.verifyPhoneNumber(phoneNumber, dynamicCode, new ILoadDataCallback<VerifiedUserInfo>() {
            @Override
            public void onLoadedSuccess(VerifiedUserInfo data) {
                syncUserInfo();
            }

            @Override
            public void onLoadedFailed(VerifiedUserInfo data) {
                // The failure is counted before the message is shown, so after the third failure
                // the next checked call goes to the dialog.
                mRetryCount++;
                handleVerifyFailure(data);
            }
        });
    }

    /**
     * Maps a failed code request to a view callback. Null data or an unlisted code gives the
     * generic send-error text, 1708 opens the expired-account dialog, 2403 passes the whole
     * response to the other-account dialog, and 2402 reports an invalid phone.
     */
    private void handleDynamicCodeFailure(VerifiedUserInfo verifiedUserInfo) {
        if (verifiedUserInfo == null) {
            //未知异常处理
            String errorMsg = mContext.getString(R.string.sms_verify_code_send_error);
            mSMSVerifyView.onVerifyFailure(errorMsg);
        } else if (1708 == verifiedUserInfo.error) {
            // The org name is optional; an empty string is passed when none came back.
            if (verifiedUserInfo.expireOrgInfo != null) {
                mSMSVerifyView.onAccountExpiredDialog(verifiedUserInfo.expireOrgInfo.orgName);
            } else {
                mSMSVerifyView.onAccountExpiredDialog("");
            }
        } else if (2403 == verifiedUserInfo.error) {
            mSMSVerifyView.onShowLoginOtherBaiduAccountDialog(verifiedUserInfo);
        } else if (2402 == verifiedUserInfo.error) {
            mSMSVerifyView.onPhoneNotValid();
        } else {
            //未知异常处理
            String errorMsg = mContext.getString(R.string.sms_verify_code_send_error);
            mSMSVerifyView.onVerifyFailure(errorMsg);
        }
    }

    /**
     * Maps verify failures by error code. Codes 8, 1609 and 2405 each show their own text, with
     * 2405 also flagging the code as invalid; any other code shows the generic verify error.
     */
    private void handleVerifyFailure(VerifiedUserInfo verifiedUserInfo) {
        final int errorCode = verifiedUserInfo.error;
        if (8 == errorCode) {
            mSMSVerifyView.onVerifyFailure(mContext.getString(R.string.sms_verify_code_user_not_exist_hint));
        } else if (1609 == errorCode) {
            mSMSVerifyView.onVerifyFailure(mContext.getString(R.string.sms_verify_code_account_already_bind_hint));
        } else if (2405 == errorCode) {
            mSMSVerifyView.onVerifyFailure(mContext.getString(R.string.sms_verify_code_short_msg_error_hint));
            mSMSVerifyView.onVerifyCodeInvalid();
        } else {
            mSMSVerifyView.onVerifyFailure(mContext.getString(R.string.sms_verify_code_verify_error));
        }
    }

    private boolean isPhoneNumberRegexValid(String phoneNumber) {
        // The emptiness and length checks short-circuit null, empty or wrong-length input before
        // the regex runs.
        if ((!TextUtils.isEmpty(phoneNumber)) && (phoneNumber.length() == 11)) {
            Matcher m = mPhonePattern.matcher(phoneNumber);
            return m.matches();
        }
        return false;
    }

    private void syncUserInfo() {
        // Verification alone does not finish login: the profile must load and be stored in
        // UserContext before onVerifySuccess, and a load failure reports the generic verify error.
        mUserInfoDataRepository.getUserInfo(new ILoadDataCallback<UserInfo>() {
            @Override
            public void onLoadedSuccess(UserInfo data) {
                UserContext.getUserContext().setUserInfo(data);
                mSMSVerifyView.onVerifySuccess();
            }

            @Override
            public void onLoadedFailed(UserInfo data) {
                mSMSVerifyView.onVerifyFailure(mContext.getString(R.string.sms_verify_code_verify_error));
            }
        });
    }
}
