/*
 * Sends signed school-search requests to the backend through a Retrofit service that the private
 * constructor builds once and the single shared instance holds. Each public method starts from the
 * common request body and adds its own query fields. It then signs the map and enqueues an
 * asynchronous call. The outcome becomes exactly one ILoadDataCallback call: success with the
 * response data, or failure with the error response's data, or null when no response came back.
 */
package com.baidu.eduai.k12.login.data;

import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.SchoolSearchInfo;
import com.baidu.eduai.k12.login.net.SchoolSearchApiService;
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

public class SchoolSearchDataNetSource {
    private static SchoolSearchDataNetSource sInstance = null;
    /**
     * Shared by every request made through this instance and assigned only in the constructor.
     */
    private SchoolSearchApiService mApiService;

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static SchoolSearchDataNetSource getInstance(){
        if (sInstance == null){
            synchronized (SchoolSearchDataNetSource.class){
                if (sInstance == null){
                    sInstance = new SchoolSearchDataNetSource();
                }
            }
        }
        return sInstance;
    }

    private SchoolSearchDataNetSource(){
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", SchoolSearchApiService.class);
    }

    /**
     * Searches schools by phase, query and type. The method returns at once, and the callback
     * fires later from the enqueued call.
     */
    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> callback, String phase, String query, String type) {

        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("phase", phase);
        paramsMap.put("query", query);
        paramsMap.put("type", type);

        // 获取签名串
        String sign = SignatureHelper.eduaiSign(paramsMap);
        // The signature is computed from the entries present before this line. So every request
        // field must be added above it, and api_sign itself stays outside what is signed.
        paramsMap.put("api_sign", sign);
        // The headers come from the common helper, and the body is the signed map.
        Call<DataResponseInfo<SchoolSearchInfo>> call = mApiService.getSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<SchoolSearchInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<SchoolSearchInfo>> call, DataResponseInfo<SchoolSearchInfo> dataRsp) {
                // The base-class handler runs first, then the payload is handed on unchanged, with
                // no null or empty check.
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SchoolSearchInfo>> call, DataResponseInfo<SchoolSearchInfo> errorRsp) {
                super.onError(call, errorRsp);
                // A response that arrived but reported an error still passes its data field to
                // onLoadedFailed.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SchoolSearchInfo>> call, ResponseException ex) {
                super.onFailure(call, ex);
                // No response object exists on this path, so the callback gets null. Callers must
                // not assume onLoadedFailed always carries data.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Works like getSchoolList but adds only the query to the common fields, and expects a list of
     * SchoolModel back.
     */
    public void getAllSchoolList(final ILoadDataCallback<ArrayList<SchoolModel>> callback, String query) {

        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("query", query);

        // 获取签名串
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<ArrayList<SchoolModel>>> call = mApiService.getAllSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<ArrayList<SchoolModel>>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, DataResponseInfo<ArrayList<SchoolModel>> dataRsp) {
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, DataResponseInfo<ArrayList<SchoolModel>> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, ResponseException ex) {
                super.onFailure(call, ex);
                callback.onLoadedFailed(null);
            }
        });
    }
}
