/*
 * Retrofit declarations for search, suggestions, reading and clearing the user's search history,
 * and the collection list. Each method takes header and query maps built by the caller, and its
 * path is resolved against the Retrofit base URL. The returned Call sends nothing until it is
 * executed or enqueued, and each Call runs once. Payloads arrive wrapped in DataResponseInfo;
 * queryHistory and requestClearHistory share one path and differ only by GET versus DELETE.
 */
package com.baidu.eduai.k12.search.net;

import com.baidu.eduai.k12.search.model.CollectionDetailInfo;
import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.k12.search.model.SearchSuggestion;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SearchApiService {

    // 搜索资源 retrofit实现
    @GET("api/v2/search")
    Call<DataResponseInfo<SearchResultInfo>> queryResource(
            @HeaderMap Map<String, String> headers,
            @QueryMap() Map<String, String> queryParams);

    @GET("api/v2/searchsug")
    Call<DataResponseInfo<SearchSuggestion>> requestSearchSuggestion(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> queryParams);

    @GET("api/v2/user/searchhistory")
    Call<DataResponseInfo<ArrayList<String>>> queryHistory(
                                                     @HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> queryParams);


    @GET("api/v2/user/favlist")
    Call<DataResponseInfo<CollectionDetailInfo>> queryCollection(@HeaderMap Map<String, String> headers,
                                                           @QueryMap Map<String, String> queryParams);

    @DELETE("api/v2/user/searchhistory")
    Call<DataResponseInfo<String>> requestClearHistory(@HeaderMap Map<String, String> headers,
                                                       @QueryMap Map<String, String> queryParams);

}
