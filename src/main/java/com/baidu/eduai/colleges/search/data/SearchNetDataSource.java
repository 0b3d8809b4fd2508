/*
 * Sends search-related HTTP requests through a Retrofit service, one method per endpoint. Each
 * method starts from the shared header and body maps and adds its own parameters. Most methods
 * then sign the body by adding api_sign. Every method enqueues its call so that it returns before
 * the response arrives. Results reach the ILoadDataCallback in three ways: success passes the
 * response data, onError passes the error response's data, and onFailure passes null. Callers must
 * therefore allow a null value in onLoadedFailed.
 */
package com.baidu.eduai.colleges.search.data;

import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.colleges.login.view.UserContext;
import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.model.SearchSuggestion;
import com.baidu.eduai.colleges.search.net.SearchApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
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
     * Created lazily by getInstance with double-checked locking.
     */
    private static SearchNetDataSource sInstance;

    private SearchApiService mApiService;

    /**
     * Page size sent with every paged request. It is kept as a String because all body parameters
     * are Strings.
     */
    private static String REQUEST_PARAM_RN = "20";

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

    /**
     * The Retrofit service is built once, against a fixed base address, and shared by all
     * requests.
     */
    private SearchNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://api.example", SearchApiService.class);
    }

    /**
     * Unsigned search that always requests page "0" with the fixed page size, so this overload
     * cannot page further.
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback, String keyWord, String subject, String ver) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("query", keyWord);
        paramMap.put("subject", subject);
        paramMap.put("ver", ver);
        paramMap.put("pn", "0");
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version", "3");
        Call<DataResponseInfo<SearchResultInfo>> call = mApiService.queryResource(headMap, paramMap);

        // enqueue returns at once; one of the three callbacks runs later, when the call completes.
        call.enqueue(new DataResponseCallback<SearchResultInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SearchResultInfo>> call, ResponseException ex) {
                // A transport-level failure carries no data, so null is passed on. This is how
                // callers can tell it apart from a server error reply.
                callback.onLoadedFailed(null);
            }

            @Override
            public void onError(Call<DataResponseInfo<SearchResultInfo>> call, DataResponseInfo<SearchResultInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
        });
    }

    /**
     * Unsigned paged search; pn is converted to text, so pn 3 is sent as "3".
     */
    public void getQueryResult(final ILoadDataCallback<SearchResultInfo> callback, String keyWord, String type, int pn) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("query", keyWord);
        paramMap.put("type",type);
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version","3");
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

    public void getCollection(final ILoadDataCallback<CollectionDetailInfo> callback, String type, int pn) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("type", type);
        paramMap.put("pn", String.valueOf(pn));
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("version","3");
        // The signature is computed after every other parameter is put. A parameter added after
        // this line is not part of the map passed to the signer.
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
     * History request whose only extra parameter is version, followed by the signature.
     */
    public void queryHistory (final ILoadDataCallback<ArrayList<String>> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("version","3");
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<ArrayList<String>>> call = mApiService.queryHistory(headMap ,paramMap);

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
     * Uses the same signed body as queryHistory, sent to the clear-history endpoint.
     */
    public void requestClearHistory(final ILoadDataCallback<String> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("version","3");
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
     * Suggestion request. Unlike the other requests, it sends no version parameter.
     */
    public void requestSearchSuggestion(final ILoadDataCallback<SearchSuggestion> callback, String keyword) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("query", keyword);
        // User fields must be added before signing so that they are in the map passed to the
        // signer.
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
     * Adds the logged-in user's subject and ver when present. With no user, or an empty field such
     * as subject "", that key is left out rather than sent empty.
     */
    private void setUserInfoParams(Map<String, String> paramMap) {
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
