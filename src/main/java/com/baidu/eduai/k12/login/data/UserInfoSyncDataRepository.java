/*
 * Exposes user-info loading by forwarding to the shared UserInfoSyncDataNetSource and relaying its
 * result unchanged through a wrapper callback. The single instance gets the net source once in its
 * constructor.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;

public class UserInfoSyncDataRepository  {
    private static UserInfoSyncDataRepository sInstance = null;
    private UserInfoSyncDataNetSource mUserInfoSyncDataNetSource;

    /**
     * Locks on the VerifyPhoneNumberDataRepository class, sharing that monitor with other code
     * that locks on it.
     */
    public static UserInfoSyncDataRepository getInstance(){
        if (sInstance == null){
            synchronized (VerifyPhoneNumberDataRepository.class){
                if (sInstance == null){
                    sInstance = new UserInfoSyncDataRepository();
                }
            }
        }
        return sInstance;
    }

    private UserInfoSyncDataRepository(){
        mUserInfoSyncDataNetSource = UserInfoSyncDataNetSource.getInstance();
    }

    /**
     * Returns at once. netDataCallBack fires later with the UserInfo on success, or with the error
     * data or null on failure.
     */
    public void getUserInfo(final ILoadDataCallback<UserInfo> netDataCallBack){
        mUserInfoSyncDataNetSource.syncUserInfo(new ILoadDataCallback<UserInfo>() {
            @Override
            public void onLoadedSuccess(UserInfo data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(UserInfo data) {
                netDataCallBack.onLoadedFailed(data);
            }
        });
    }
}
