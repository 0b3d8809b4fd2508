/*
 * Fetches the university major list from the remote service through one lazily created Retrofit
 * interface. The request carries only the shared body fields plus a signature over them. The call
 * runs asynchronously and reports the payload on success, the error payload on a server error, and
 * null on a transport failure.
 */
package com.baidu.data;

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.UniversityMajorInfo;
import com.baidu.net.UniversityMajorPopApiService;
import com.baidu.presenter.ILoadDataCallback;
import com.baidu.util.LoginRequestHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class UniversityMajorDataNetSource {

    private static UniversityMajorDataNetSource sInstance = null;
    private UniversityMajorPopApiService mApiService;

    /**
     * Double-checked creation, so concurrent first callers end up sharing one instance.
     */
    public static UniversityMajorDataNetSource getInstance() {
        if (sInstance == null) {
            synchronized (UniversityMajorDataNetSource.class) {
                if (sInstance == null) {
                    sInstance = new UniversityMajorDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private UniversityMajorDataNetSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://eduai.baidu.com", UniversityMajorPopApiService.class);
    }

    /**
     * No caller-supplied parameters are taken, so the body holds only the common request fields
     * and api_sign is computed over exactly those entries.
     */
    public void getMajorList(final ILoadDataCallback<ArrayList<UniversityMajorInfo>> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        final Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call = mApiService
                .getUniversityMajorInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ArrayList<UniversityMajorInfo>>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call,
                                  DataResponseInfo<ArrayList<UniversityMajorInfo>> dataRsp) {
                // Base handling runs before the caller is notified, and dataRsp.data may be null
                // if the reply carried no payload.
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call,
                                DataResponseInfo<ArrayList<UniversityMajorInfo>> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call, ResponseException t) {
                super.onFailure(call, t);
                // A transport failure has no response body, so the caller's failure handler
                // receives null and must tolerate it.
                callback.onLoadedFailed(null);
            }
        });
    }
}
