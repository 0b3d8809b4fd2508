/*
 * Requests the university major catalogue through a Retrofit service created once inside a lazily
 * built singleton. getMajorList sends only the shared body parameters and their signature, then
 * enqueues the call. It maps the response wrapper's success, server-error and transport-failure
 * callbacks onto ILoadDataCallback, passing null as the failure data when no response arrived.
 */
package com.baidu.eduai.colleges.login.data;

import com.baidu.eduai.colleges.login.model.UniversityMajorInfo;
import com.baidu.eduai.colleges.login.net.UniversityMajorPopApiService;
import com.baidu.eduai.colleges.login.presenter.ILoadDataCallback;
import com.baidu.eduai.colleges.login.util.LoginRequestHelper;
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
     * The second null check inside the lock stops a thread that waited on the monitor from
     * replacing an instance another thread just built.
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
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", UniversityMajorPopApiService.class);
    }

    public void getMajorList(final ILoadDataCallback<ArrayList<UniversityMajorInfo>> callback) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        // No request-specific fields are added, so the signature covers only the common body; any
        // field added later must be put before this line.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call = mApiService.getUniversityMajorInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ArrayList<UniversityMajorInfo>>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call,
                                  DataResponseInfo<ArrayList<UniversityMajorInfo>> dataRsp) {
                super.onSuccess(call, dataRsp);
                // dataRsp.data is the whole nested catalogue list described by
                // UniversityMajorInfo.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call,
                                DataResponseInfo<ArrayList<UniversityMajorInfo>> errorRsp) {
                super.onError(call, errorRsp);
                // A server-error payload is forwarded as it is and may be null.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<UniversityMajorInfo>>> call,
                                  ResponseException ex) {
                super.onFailure(call, ex);
                // A transport failure has no body, so the failure callback gets null.
                callback.onLoadedFailed(null);
            }
        });
    }
}
