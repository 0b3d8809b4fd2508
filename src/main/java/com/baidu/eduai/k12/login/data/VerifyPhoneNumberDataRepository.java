/*
 * Gives callers one shared entry point for the phone-verification and captcha requests, forwarding
 * each to the VerifyPhoneNumberDataNetSource singleton. Every method wraps the caller's callback
 * in a new one that passes the same success or failure value through unchanged. As a result, the
 * meaning the net source gives to null versus a payload reaches the caller as is. Callbacks run
 * wherever the net source invokes them, and nothing is cached or changed here.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.VerifiedUserInfo;
import com.baidu.eduai.k12.login.model.VerifyCodeBody;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

/**
 * 获取用户状态 获取手机验证信息
 *
 */
public class VerifyPhoneNumberDataRepository {
    private static VerifyPhoneNumberDataRepository sInstance = null;
    private VerifyPhoneNumberDataNetSource mVerifyPhoneNumberDataNetSource;

    public static VerifyPhoneNumberDataRepository getInstance() {
        if(sInstance == null){
            synchronized (VerifyPhoneNumberDataRepository.class){
                // Re-checked under the class lock so that concurrent first calls create only one
                // repository.
                if(sInstance == null){
                    sInstance = new VerifyPhoneNumberDataRepository();
                }
            }
        }
        return sInstance;
    }

    private VerifyPhoneNumberDataRepository() {
        // Holds the net source singleton, so every call made through the repository shares that
        // one Retrofit service.
        mVerifyPhoneNumberDataNetSource = VerifyPhoneNumberDataNetSource.getInstance();
    }


    /**
     * 获取用户状态
     * @param netDataCallBack
     */
    public void getUserVerifyState(final ILoadDataCallback<DataResponseInfo<ImportVerifyInfo>> netDataCallBack) {
        // The wrapper adds no handling: success and failure values, including the null that
        // signals a failed request, pass straight through.
        mVerifyPhoneNumberDataNetSource.getUserVerifyState(new ILoadDataCallback<DataResponseInfo<ImportVerifyInfo>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<ImportVerifyInfo> data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<ImportVerifyInfo> data) {
                netDataCallBack.onLoadedFailed(data);
            }
        });
    }

    /**
     * 获取后台验证手机号结果
     * @param phoneNumber
     * @param verifyCode
     * @param netDataCallBack
     */
    public void verifyPhoneNumber(String phoneNumber, String verifyCode, final ILoadDataCallback netDataCallBack) {
        // The caller's callback is raw-typed; it receives null on success and, on failure, either
        // null or a VerifiedUserInfo holding the server's error code.
        mVerifyPhoneNumberDataNetSource.verifyPhoneNumber(phoneNumber, verifyCode, new ILoadDataCallback<VerifiedUserInfo>() {
            @Override
            public void onLoadedSuccess(VerifiedUserInfo data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(VerifiedUserInfo data) {
                netDataCallBack.onLoadedFailed(data);
            }
        });
    }

    /**
     * Forwards to verifyUserPhoneNumber with no parameters; a failure value may carry the error
     * code plus organisation or user details.
     */
    public void verifyUserPhoneNumber(final ILoadDataCallback<VerifiedUserInfo> netDataCallBack) {
        mVerifyPhoneNumberDataNetSource.verifyUserPhoneNumber(new ILoadDataCallback<VerifiedUserInfo>() {
            @Override
            public void onLoadedSuccess(VerifiedUserInfo data) {
                netDataCallBack.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(VerifiedUserInfo data) {
                netDataCallBack.onLoadedFailed(data);
            }
        });
    }
    /**
     * Raw-typed like verifyPhoneNumber; the value passed on is a VerifiedUserInfo or null.
     */
    public void getDynamicCodeByPhone(String phone, final ILoadDataCallback callback) {
        mVerifyPhoneNumberDataNetSource.getDynamicCodeByPhone(phone, new ILoadDataCallback<VerifiedUserInfo>() {
            @Override
            public void onLoadedSuccess(VerifiedUserInfo data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(VerifiedUserInfo data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    /**
     * Passes on the whole DataResponseInfo of the captcha request, or null if the request did not
     * complete.
     */
    public void getVerifyCode(final ILoadDataCallback callback) {
        mVerifyPhoneNumberDataNetSource.getVerifyCode(new ILoadDataCallback<DataResponseInfo<VerifyCodeBody>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<VerifyCodeBody> data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<VerifyCodeBody> data) {
                callback.onLoadedFailed(data);
            }
        });
    }

    /**
     * Forwards to the net source's verifyVCode; the caller gets the DataResponseInfo on success or
     * server error, and null if the request failed.
     */
    public void verifyVcode(String code, final ILoadDataCallback callback) {
        mVerifyPhoneNumberDataNetSource.verifyVCode(code, new ILoadDataCallback<DataResponseInfo<String>>() {
            @Override
            public void onLoadedSuccess(DataResponseInfo<String> data) {
                callback.onLoadedSuccess(data);
            }

            @Override
            public void onLoadedFailed(DataResponseInfo<String> data) {
                callback.onLoadedFailed(data);
            }
        });
    }

}
