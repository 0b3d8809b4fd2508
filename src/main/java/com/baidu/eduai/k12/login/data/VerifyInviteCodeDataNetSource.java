/*
 * Binds an account by invite code. The code is added to the common body, the map is signed and
 * turned into a JSON request body, and it is posted through the login API's bindAccount with mode
 * "code". Unlike the other net sources, this one hands the whole DataResponseInfo to the callback
 * rather than only its data. One lazily created instance owns the Retrofit service built in its
 * constructor.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.net.LoginInterface;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class VerifyInviteCodeDataNetSource {
    private static VerifyInviteCodeDataNetSource sInstance = null;
    private LoginInterface mApiService;

    /**
     * Lazily creates the single instance, re-checking null inside the class lock.
     */
    public static VerifyInviteCodeDataNetSource getInstance(){
        if (sInstance == null){
            synchronized (VerifyInviteCodeDataNetSource.class){
                if (sInstance == null){
                    sInstance = new VerifyInviteCodeDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private VerifyInviteCodeDataNetSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", LoginInterface.class);
    }

    /**
     * inviteCode goes into the signed body under the key code. The mode string passed separately
     * to bindAccount is not in the map, so it is not signed.
     */
    public void verifyInviteCode(String inviteCode, final ILoadDataCallback<DataResponseInfo<BindInfo>> callback){

        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        String mode = "code";
        paramsMap.put("code", inviteCode);
        // 获取签名串
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        // ParamsUtils.getJsonRequestBody turns the signed map into the request body, so the body
        // carries the signed fields together with api_sign.
        Call<DataResponseInfo<BindInfo>> call = mApiService.bindAccount(mode, LoginRequestHelper.commonRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<BindInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The whole response is passed on, not just its data, so callers can read the
                // other response fields.
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<BindInfo>> call, DataResponseInfo<BindInfo> errorRsp) {
                super.onError(call, errorRsp);
                // The error response object itself reaches the caller.
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<BindInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // On transport failure there is no response, so the caller gets null.
                callback.onLoadedFailed(null);
            }
        });

    }

}
