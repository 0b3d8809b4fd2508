/*
 * Sends the search feature's HTTP requests through a Retrofit service and reports results through
 * ILoadDataCallback. Each method starts from the common header and body maps and adds its own
 * parameters. Some methods then sign the body with api_sign before the call is enqueued
 * asynchronously. Every response maps to one of three outcomes: onSuccess passes the response
 * data, onFailure passes null, and onError passes the error response's data. The suggestion
 * request also adds the logged-in user's subject and textbook version.
 */
package com.baidu.eduai.k12.search.data;

import android.text.TextUtils;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.model.SearchSuggestion;
import com.baidu.eduai.k12.search.net.SearchApiService;
import com.baidu.eduai.k12.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class SearchNetDataSource {
    /**
     * Page size sent as rn, so each paged request asks for 20 results.
     */
    private static String REQUEST_PARAM_RN = "20";
    private static SearchNetDataSource sInstance = null;
    private SearchApiService mApiService;

    public static SearchNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (SearchNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new SearchNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private SearchNetDataSource() {
        // The Retrofit service is created once here and shared by every request this singleton
        // sends.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", SearchApiService.class);
    }

    /**
     * 搜索
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback,
                               String keyWord, String subject, String ver) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("query", keyWord);
        paramMap.put("subject", subject);
        paramMap.put("ver", ver);
        // pn is fixed at "0", so this overload only ever fetches the first page. Later pages need
        // the type-based overload.
        paramMap.put("pn", "0");
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version", "3");

        // enqueue returns immediately, and the caller's callback runs later, when the response or
        // failure arrives.
        Call<DataResponseInfo<SearchResultInfo>> call = mApiService.queryResource(headMap, paramMap);
        call.enqueue(new DataResponseCallback<SearchResultInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SearchResultInfo>> call, ResponseException ex) {
                // The exception is not forwarded, so callers get null and must handle a null
                // argument in onLoadedFailed.
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> errorRsp) {
                // On an error response, the server's data, whatever it holds, reaches the caller's
                // failure path.
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * 按类型分页搜索
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback,
                               String keyWord, String type, int pn) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("query", keyWord);
        paramMap.put("type", type);
        // The page number goes out as text; for example, pn = 2 sends "2" with rn "20".
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version", "3");

        Call<DataResponseInfo<SearchResultInfo>> call = mApiService.queryResource(headMap, paramMap);
        call.enqueue(new DataResponseCallback<SearchResultInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SearchResultInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * 收藏夹
     */
    public void getCollection(final ILoadDataCallback<CollectionDetailInfo> callback,
                              String type, int pn) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("type", type);
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version", "3");
        // The signature is computed after every other parameter is in the map, and api_sign is
        // added last so it does not sign itself. Any parameter put after this line would not be
        // covered by the signature.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<CollectionDetailInfo>> call = mApiService.queryCollection(headMap, paramMap);
        call.enqueue(new DataResponseCallback<CollectionDetailInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<CollectionDetailInfo>> call, DataResponseInfo<CollectionDetailInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<CollectionDetailInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<CollectionDetailInfo>> call, DataResponseInfo<CollectionDetailInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * 拉取搜索历史列表
     */
    public void queryHistory(final ILoadDataCallback<ArrayList<String>> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // The history request carries only the common body fields plus version before signing.
        paramMap.put("version", "3");
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<ArrayList<String>>> call = mApiService.queryHistory(headMap, paramMap);
        call.enqueue(new DataResponseCallback<ArrayList<String>>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<String>>> call, DataResponseInfo<ArrayList<String>> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<String>>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<String>>> call, DataResponseInfo<ArrayList<String>> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * 清除搜索历史
     */
    public void requestClearHistory(final ILoadDataCallback<String> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // Built the same way as the history query, signed over the common body and version.
        paramMap.put("version", "3");
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<String>> call = mApiService.requestClearHistory(headMap, paramMap);
        call.enqueue(new DataResponseCallback<String>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<String>> call, DataResponseInfo<String> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<String>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<String>> call, DataResponseInfo<String> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * 搜索建议
     */
    public void requestSearchSuggestion(final ILoadDataCallback<SearchSuggestion> callback, String keyword) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("query", keyword);
        // User parameters are added before signing, so subject and ver are part of the signed
        // data.
        setUserInfoParams(paramMap);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<SearchSuggestion>> call = mApiService.requestSearchSuggestion(headMap, paramMap);
        call.enqueue(new DataResponseCallback<SearchSuggestion>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SearchSuggestion>> call, DataResponseInfo<SearchSuggestion> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SearchSuggestion>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<SearchSuggestion>> call, DataResponseInfo<SearchSuggestion> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * Adds subject and ver only when a user is present and the value is non-empty. Otherwise the
     * keys are left out of the request entirely rather than sent empty.
     */
    private void setUserInfoParams(Map<String, String> paramMap) {
        // 添加当前用户的学科和教材版本参数
        UserInfo userInfo = UserContext.getUserContext().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.subject)) {
                paramMap.put("subject", userInfo.subject);
            }
            if (!TextUtils.isEmpty(userInfo.ver)) {
                paramMap.put("ver", userInfo.ver);
            }
        }
    }
}
