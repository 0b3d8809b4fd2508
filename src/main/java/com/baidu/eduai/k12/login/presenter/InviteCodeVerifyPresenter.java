/*
 * Drives invite-code verification. verifyInviteCode sends the code through
 * VerifyInviteCodeDataRepository; on success it fetches the user profile again through
 * UserInfoSyncDataRepository, stores it in UserContext and opens the next page. A failure in
 * either request becomes a localized message passed to the view's onVerifyFailure.
 * setIsOPenPageByLogin has to be called before a verification completes to affect navigation,
 * because the flag is read only inside the profile callback.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;
import android.widget.Toast;

import com.baidu.eduai.k12.login.InviteCodeVerifyPageContract;
import com.baidu.eduai.k12.login.data.UserInfoSyncDataRepository;
import com.baidu.eduai.k12.login.data.VerifyInviteCodeDataRepository;
import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.AccountResponseCode;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12_login.R;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class InviteCodeVerifyPresenter implements InviteCodeVerifyPageContract.Presenter {
    private Context mContext;
    private InviteCodeVerifyPageContract.View mViewController;
    private VerifyInviteCodeDataRepository mDataRepository;
    private UserInfoSyncDataRepository mUserInfoDataRepository;
    /**
     * Set by setIsOPenPageByLogin; when it is true and the profile still needs supplementing,
     * success opens the textbook-choosing page instead of the main page.
     */
    private boolean mIsOpenByLogin;

    public InviteCodeVerifyPresenter(Context context, InviteCodeVerifyPageContract.View view) {
        this.mContext = context;
        this.mViewController = view;
        mDataRepository = VerifyInviteCodeDataRepository.getInstance();
        mUserInfoDataRepository = UserInfoSyncDataRepository.getInstance();
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {

    }

    @Override
    public void verifyInviteCode(String code) {
        mDataRepository.verifyInviteCode(code, new ILoadDataCallback<DataResponseInfo<BindInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<BindInfo> resultInfo) {
                syncUserInfo();
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<BindInfo> resultInfo) {
                // A null result has no error code to map, so it gets the generic verification
                // error text.
                if (resultInfo == null) {
                    mViewController.onVerifyFailure(mContext.getString(R.string.sms_verify_code_verify_error));
                    return;
                }

                handleBindFailure(resultInfo.error);
            }
        });
    }

    @Override
    public void setIsOPenPageByLogin(boolean isOPenPageByLogin) {
        this.mIsOpenByLogin = isOPenPageByLogin;
    }

    private void syncUserInfo() {
        mUserInfoDataRepository.getUserInfo(new ILoadDataCallback<UserInfo>() {
            @Override
            public void onLoadedSuccess(UserInfo result) {
                // The new profile is stored before navigation. For example, a page opened by login
                // whose info is incomplete goes to the textbooks page; every other case goes to
                // the main page.
                UserContext.getUserContext().setUserInfo(result);
                String showStr = mContext.getString(R.string.verify_success_toast);
                Toast.makeText(mContext, showStr, Toast.LENGTH_SHORT).show();
                if (mIsOpenByLogin && UserInfoUtil.isUserInfoNeedSupplement(result)) {
                    UserContext.getUserContext().openChooseTextbooksPage();
                } else {
                    UserContext.getUserContext().openMainPage();
                }
                mViewController.onVerifySuccess();
            }

            @Override
            public void onLoadedFailed(UserInfo result) {
                // A failed profile fetch is reported through the same generic verification error,
                // even though the invite code itself was accepted.
                mViewController.onVerifyFailure(mContext.getString(R.string.sms_verify_code_verify_error));
            }
        });
    }


    /**
     * Maps the server error code to a message string; codes outside the four listed cases, such as
     * RESPONSE_CODE_INVITE_CODE_NOT_MATCH, get the generic verification error.
     */
    private void handleBindFailure(int resultCode) {
        if (AccountResponseCode.RESPONSE_CODE_INVITE_CODE_ALREADY_USED == resultCode) {
            mViewController.onVerifyFailure(mContext.getString(R.string.invite_code_verify_error_already_used));
        } else if (AccountResponseCode.RESPONSE_CODE_INVITE_CODE_NOT_EXIST == resultCode) {
            mViewController.onVerifyFailure(mContext.getString(R.string.invite_code_verify_error_code_not_exist));
        } else if (AccountResponseCode.RESPONSE_CODE_INVITE_CODE_EXPIRE == resultCode) {
            mViewController.onVerifyFailure(mContext.getString(R.string.invite_code_verify_error_expire));
        } else if (AccountResponseCode.RESPONSE_CODE_INVITE_CODE_PRODUCT == resultCode) {
            mViewController.onVerifyFailure(mContext.getString(R.string.invite_code_verify_error_expire));
        } else {//unknown error
            mViewController.onVerifyFailure(mContext.getString(R.string.sms_verify_code_verify_error));
        }
    }

}
