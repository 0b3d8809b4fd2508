/*
 * Sends signed school-search requests to a fixed remote host and turns the asynchronous replies
 * into load callbacks. One lazily created instance holds a single Retrofit service. Each public
 * method builds the shared request body, adds its own fields, signs the whole map and enqueues the
 * call. On a success the caller's callback gets the response payload, on a server error it gets
 * the error payload, and on a transport failure it gets null, so callers must accept a null
 * argument to onLoadedFailed.
 */
package com.baidu.data;

import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.model.SchoolModel;
import com.baidu.model.SchoolSearchInfo;
import com.baidu.net.SchoolSearchApiService;
import com.baidu.presenter.ILoadDataCallback;
import com.baidu.util.LoginRequestHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SchoolSearchDataNetSource {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SchoolSearchDataNetSource sInstance = null;
    private SchoolSearchApiService mApiService;

    /**
     * The outer test skips locking once the instance exists, and the inner test stops two threads
     * that both passed the outer test from each building one.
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

    private SchoolSearchDataNetSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService(
                "https://eduai.baidu.com", SchoolSearchApiService.class);
    }

    /**
     * 获取学校列表信息
     *
     * @param callback 请求返回回调
     * @param phase    目标学段
     * @param query    查询条件
     * @param type     查询类型
     */
    public void getSchoolList(final ILoadDataCallback<SchoolSearchInfo> callback,
                              String phase, String query, String type) {
        // The signature is computed over every entry put so far, so all request fields must be
        // added before api_sign, and a field added after it would not be covered.
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("phase", phase);
        paramsMap.put("query", query);
        paramsMap.put("type", type);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        // enqueue runs the request asynchronously, so this method returns before any callback
        // fires.
        final Call<DataResponseInfo<SchoolSearchInfo>> call = mApiService
                .getSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<SchoolSearchInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SchoolSearchInfo>> call,
                                  DataResponseInfo<SchoolSearchInfo> dataRsp) {
                // The base callback runs its own handling first, then the caller is told with the
                // payload, which may itself be null if the response carried none.
                super.onSuccess(call, dataRsp);
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SchoolSearchInfo>> call,
                                DataResponseInfo<SchoolSearchInfo> errorRsp) {
                super.onError(call, errorRsp);
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SchoolSearchInfo>> call, ResponseException t) {
                super.onFailure(call, t);
                // A transport failure has no response body, so the caller's failure handler
                // receives null.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Same flow as getSchoolList, but it sends only the query text and the reply payload is a list
     * of school models.
     */
    public void getAllSchoolList(final ILoadDataCallback<ArrayList<SchoolModel>> callback,
                                 String query) {
        Map<String, String> paramsMap = LoginRequestHelper.commonRequestBody();
        paramsMap.put("query", query);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        final Call<DataResponseInfo<ArrayList<SchoolModel>>> call = mApiService
                .getAllSchoolListInfo(LoginRequestHelper.commonRequestHeader(), paramsMap);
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
            public void onFailure(Call<DataResponseInfo<ArrayList<SchoolModel>>> call, ResponseException t) {
                super.onFailure(call, t);
                callback.onLoadedFailed(null);
            }
        });
    }
}
