/*
 * Requests the current user's info from the login API with a signed request made of the common
 * headers and body. syncUserInfo signs the body and enqueues the call. It turns the asynchronous
 * outcome into an ILoadDataCallback success with the returned UserInfo, or a failure with the
 * error response's data or null. The single instance is created lazily under a class lock.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class UserInfoSyncDataNetSource  {
    private static UserInfoSyncDataNetSource sInstance;
    private LoginInterface mApiService;

    /**
     * The lock object is the VerifyPhoneNumberDataRepository class, so this creation is serialized
     * with any other code that locks on that class.
     */
    public static UserInfoSyncDataNetSource getInstance(){
        if (sInstance == null){
            synchronized (VerifyPhoneNumberDataRepository.class){
                if (sInstance == null){
                    sInstance = new UserInfoSyncDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private UserInfoSyncDataNetSource(){
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
    }

    /**
     * Headers and body both come from LoginRequestHelper, and no user-specific fields are added
     * here.
     */
    public void syncUserInfo(final ILoadDataCallback<UserInfo> callback){
        Map<String, String> headerMap = LoginRequestHelper.commonRequestHeader();
        Map<String, String> paramMap  = LoginRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramMap);
        // Signing happens after every body field is in place, and api_sign is added last so it is
        // not part of its own input.
        paramMap.put("api_sign", sign);

        // This request goes through a service created here for the call, not through mApiService.
        LoginInterface loginInterface = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
        Call<DataResponseInfo<UserInfo>> call = loginInterface.getUserInfo(headerMap, paramMap);
        call.enqueue(new DataResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<UserInfo>> call, DataResponseInfo<UserInfo> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<UserInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // No response exists on transport failure, so onLoadedFailed receives null.
                callback.onLoadedFailed(null);
            }
        });

    }

}
