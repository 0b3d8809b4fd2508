/*
 * Runs the quick identity-verification page: on start it checks whether the locally stored account
 * needs binding and, if so, loads the verification info for the view. A one-key verify first
 * verifies the phone number through a shared repository, then fetches the user's profile, stores
 * it in UserContext and only then reports success. The two repositories are singletons obtained in
 * the constructor, and all results reach the view through callbacks on
 * VerifyIdentityPageContract.View.
 */
package com.baidu.eduai.k12.login.presenter;

import android.content.Context;

import com.baidu.eduai.k12.login.VerifyIdentityPageContract;
import com.baidu.eduai.k12.login.data.UserInfoSyncDataRepository;
import com.baidu.eduai.k12.login.data.VerifyPhoneNumberDataRepository;
import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.util.UserInfoUtil;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class VerifyIdentityPagePresenter implements VerifyIdentityPageContract.Presenter {

    private Context mContext;
    private VerifyIdentityPageContract.View mViewController;
    private VerifyPhoneNumberDataRepository mDataRepository;
    private UserInfoSyncDataRepository mUserInfoSyncDataRepository;

    public VerifyIdentityPagePresenter(Context context,
                                       VerifyIdentityPageContract.View viewController) {
        mContext = context;
        mViewController = viewController;
        mDataRepository = VerifyPhoneNumberDataRepository.getInstance();
        mUserInfoSyncDataRepository = UserInfoSyncDataRepository.getInstance();
    }

    @Override
    public void start() {
        // Loading begins as soon as the page starts, without a separate call from the view.
        onCheckUserVerifyStatus();
    }

    @Override
    public void end() {
    }

    @Override
    public void onCheckUserVerifyStatus() {
        UserInfo localUserInfo = UserContext.getUserContext().getUserInfo();
        // When the account needs no binding, no request is made and the view gets no callback at
        // all.
        if (UserInfoUtil.isAccountNeedBind(localUserInfo)) {
            mDataRepository.getUserVerifyState(new ILoadDataCallback<DataResponseInfo<ImportVerifyInfo>>() {
                @Override
                public void onLoadedSuccess(DataResponseInfo<ImportVerifyInfo> resultData) {
                    // Passes the importVerifyInfo nested in the response's data object.
                    mViewController.onShowQuickVerify(resultData.data.importVerifyInfo);
                }

                @Override
                public void onLoadedFailed(DataResponseInfo<ImportVerifyInfo> resultData) {
                    mViewController.onLoadingVerifyInfoError();
                }
            });
        }
    }

    @Override
    public void onOneKeyVerify() {
        // The VerifiedUserInfo on success is ignored; success is reported only after the profile
        // refresh completes.
        mDataRepository.verifyUserPhoneNumber(new ILoadDataCallback<VerifiedUserInfo>() {

            @Override
            public void onLoadedSuccess(VerifiedUserInfo resultData) {
                syncUserInfo();
            }

            @Override
            public void onLoadedFailed(VerifiedUserInfo resultData) {
                mViewController.onQuickVerifyFailure();
            }
        });
    }

    private void syncUserInfo() {
        mUserInfoSyncDataRepository.getUserInfo(new ILoadDataCallback<UserInfo>() {
            @Override
            public void onLoadedSuccess(UserInfo resultData) {
                // Stored before notifying, so a view that reads UserContext in
                // onQuickVerifySuccess sees the refreshed profile.
                UserContext.getUserContext().setUserInfo(resultData);
                mViewController.onQuickVerifySuccess();
            }

            @Override
            public void onLoadedFailed(UserInfo resultData) {
                // A failed profile refresh is reported the same way as a failed phone
                // verification.
                mViewController.onQuickVerifyFailure();
            }
        });
    }
}
