/*
 * Retrofit interface for the search backend: every call takes header and query maps built by the
 * caller and returns a Call that wraps a DataResponseInfo. No request is sent until the caller
 * executes or enqueues that Call.
 */
package com.baidu.eduai.search.net;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.search.model.CollectionDetailInfo;
import com.baidu.eduai.search.model.SearchResultInfo;
import com.baidu.eduai.search.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The paths are relative, so the base URL on the Retrofit builder decides the host; reading and
 * clearing history use the same path and differ only by GET versus DELETE.
 */
public interface SearchApiService {
    // 资源检索
    @GET("api/v2/search")
    Call<DataResponseInfo<SearchResultInfo>> queryResource(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // 搜索建议
    @GET("api/v2/searchsug")
    Call<DataResponseInfo<SearchSuggestion>> requestSearchSuggestion(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // 搜索历史
    @GET("api/v2/user/searchhistory")
    Call<DataResponseInfo<ArrayList<String>>> queryHistory(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // 清除历史
    @DELETE("api/v2/user/searchhistory")
    Call<DataResponseInfo<String>> requestClearHistory(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    // 查询收藏记录
    @GET("api/v2/user/favlist")
    Call<DataResponseInfo<CollectionDetailInfo>> queryCollection(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
