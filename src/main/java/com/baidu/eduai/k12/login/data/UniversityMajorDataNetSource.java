/*
 * Fetches the university major list with a signed request that carries only the common body
 * fields. One lazily created instance holds a Retrofit service built in its constructor.
 * getMajorList signs the common parameters and enqueues the call. It reports the outcome through
 * an ILoadDataCallback: success with the response data, failure with the error response's data, or
 * null when the request fails without a response.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.UniversityMajorInfo;
import com.baidu.eduai.k12.login.net.UniversityMajorPopApiService;
import com.baidu.eduai.k12.login.presenter.ILoadDataCallback;
import com.baidu.eduai.k12.login.util.LoginRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class UniversityMajorDataNetSource {
    private static UniversityMajorDataNetSource sInstance = null;
    private UniversityMajorPopApiService mApiService;

    /**
     * Lazily creates the single instance, re-checking null inside the class lock so concurrent
     * first calls share one object.
     */
    public static UniversityMajorDataNetSource getInstance(){
        if (sInstance == null){
            synchronized (UniversityMajorDataNetSource.class){
                if (sInstance == null){
                    sInstance = new UniversityMajorDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private UniversityMajorDataNetSource(){
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", UniversityMajorPopApiService.class);
    }

    /**
     * Has no query parameters of its own. Only the common body and its signature are sent, so
     * every call asks for the same list.
     */
    public void getMajorList(final ILoadDataCallback<ArrayList<UniversityMajorInfo>> callback) {

        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();

        // 获取签名串
        String sign = SignatureHelper.eduaiSign(paramsMap);
        // The signature covers only the entries already in the map, so api_sign is added after
        // signing.
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call = mApiService.getUniversityMajorInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ArrayList<UniversityMajorInfo>>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call, DataResponseInfo<ArrayList<UniversityMajorInfo>> dataRsp) {
                super.onSuccess(call, dataRsp);
                // The list is whatever the server put in data; it is not checked for null or empty
                // here.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call, DataResponseInfo<ArrayList<UniversityMajorInfo>> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // There is no response object on transport failure, so the caller receives null.
                callback.onLoadedFailed(null);
            }
        });
    }

}
