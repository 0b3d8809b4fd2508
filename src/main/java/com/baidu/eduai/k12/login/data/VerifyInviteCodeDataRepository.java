/*
 * Forwards invite-code verification to the shared VerifyInviteCodeDataNetSource. It relays the
 * full DataResponseInfo of BindInfo to the caller through a pass-through wrapper.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

public class VerifyInviteCodeDataRepository {
    private static VerifyInviteCodeDataRepository sInstance = null;
    private VerifyInviteCodeDataNetSource mNetSource = null;

    /**
     * Lazily builds the single repository, with a second null check inside the lock.
     */
    public static VerifyInviteCodeDataRepository getInstance() {
        if (sInstance == null) {
            synchronized (VerifyInviteCodeDataRepository.class) {
                if (sInstance == null) {
                    sInstance = new VerifyInviteCodeDataRepository();
                }
            }
        }
        return sInstance;
    }

    private VerifyInviteCodeDataRepository() {
        mNetSource = VerifyInviteCodeDataNetSource.getInstance();
    }

    /**
     * callback is raw-typed and receives DataResponseInfo objects, not BindInfo alone. On failure
     * the object is the error response, or null when the request failed without one.
     */
    public void verifyInviteCode(String inviteCode, final ILoadDataCallback callback) {
        mNetSource.verifyInviteCode(inviteCode, new ILoadDataCallback<DataResponseInfo<BindInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<BindInfo> data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<BindInfo> data) {
                callback.onLoadedFailed(data);
            }
        });
    }
}
