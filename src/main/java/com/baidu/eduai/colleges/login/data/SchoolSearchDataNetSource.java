/*
 * Sends signed school-search requests through a Retrofit service and turns their results into
 * ILoadDataCallback calls. A lazily built singleton holds the only service instance. Each request
 * method first takes the shared body map from LoginRequestHelper, then adds its own fields, then
 * signs the whole map, and finally enqueues the call asynchronously. A success passes the response
 * data to onLoadedSuccess, and a server error passes errorRsp.data to onLoadedFailed. A transport
 * failure calls onLoadedFailed with null, so callers must expect null failure data.
 */
package com.baidu.eduai.colleges.login.data;

import com.baidu.eduai.colleges.login.model.SchoolModel;
import com.baidu.eduai.colleges.login.model.SchoolSearchInfo;
import com.baidu.eduai.colleges.login.net.SchoolSearchApiService;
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

public class SchoolSearchDataNetSource {
    /**
     * Set on the first getInstance call and reused after that, so every caller shares one API
     * service.
     */
    private static SchoolSearchDataNetSource sInstance = null;
    private SchoolSearchApiService mApiService;

    /**
     * Checks for null once without the lock, then again inside it, so a thread that waited on the
     * lock does not build a second instance after another thread has built one.
     */
    public static SchoolSearchDataNetSource getInstance() {
        if (sInstance == null) {
            synchronized (SchoolSearchDataNetSource.class) {
                if (sInstance == null) {
                    sInstance = new SchoolSearchDataNetSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is private, so instances come only from getInstance and the Retrofit service
     * is created once.
     */
    private SchoolSearchDataNetSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", SchoolSearchApiService.class);
    }

    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> callback, String phase, String query, String type) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("phase", phase);
        paramsMap.put("query", query);
        paramsMap.put("type", type);
        // The signature is computed over every entry already in the map, so it must be the last
        // put; a parameter added after this line would not be covered by it.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<SchoolSearchInfo>> call = mApiService.getSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<SchoolSearchInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SchoolSearchInfo>> call,
                                  DataResponseInfo<SchoolSearchInfo> dataRsp) {
                // The base callback runs first, and only then is the caller notified.
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SchoolSearchInfo>> call,
                                DataResponseInfo<SchoolSearchInfo> errorRsp) {
                super.onError(call, errorRsp);
                // A server error can still carry a data payload, which is passed through unchanged
                // and may be null.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SchoolSearchInfo>> call,
                                  ResponseException ex) {
                super.onFailure(call, ex);
                // A transport failure has no response body, so the caller receives null as the
                // failure data.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Same request flow as getSchoolList, but only query is added before signing, and the payload
     * is a plain list of SchoolModel.
     */
    public void getAllSchoolList(final ILoadDataCallback<ArrayList<SchoolModel>> callback, String query) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("query", query);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ArrayList<SchoolModel>>> call = mApiService.getAllSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ArrayList<SchoolModel>>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<SchoolModel>>> call,
                                  DataResponseInfo<ArrayList<SchoolModel>> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<SchoolModel>>> call,
                                DataResponseInfo<ArrayList<SchoolModel>> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<SchoolModel>>> call,
                                  ResponseException ex) {
                super.onFailure(call, ex);
                callback.onLoadedFailed(null);
            }
        });
    }
}
