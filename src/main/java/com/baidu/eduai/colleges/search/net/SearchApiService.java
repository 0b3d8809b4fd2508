/*
 * Retrofit interface whose methods each build a Call for one endpoint under api/v2; nothing is
 * sent until that Call is executed or enqueued. Each request takes caller-supplied header and
 * query maps. Each response body is parsed into a DataResponseInfo that wraps the model type named
 * in the signature.
 */
package com.baidu.eduai.colleges.search.net;

import com.baidu.eduai.colleges.search.model.CollectionDetailInfo;
import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.colleges.search.model.SearchSuggestion;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SearchApiService {
    /**
     * Headers and query parameters come in as maps, so this interface fixes no parameter names.
     */
    @GET("api/v2/search")
    Call<DataResponseInfo<SearchResultInfo>> queryResource(@HeaderMap Map<String, String> options,
                                                           @QueryMap Map<String, String> query);

    @GET("api/v2/searchsug")
    Call<DataResponseInfo<SearchSuggestion>> requestSearchSuggestion(@HeaderMap Map<String, String> options,
                                                                     @QueryMap Map<String, String> query);

    @GET("api/v2/user/searchhistory")
    Call<DataResponseInfo<ArrayList<String>>> queryHistory(@HeaderMap Map<String, String> options,
                                                           @QueryMap Map<String, String> query);

    /**
     * Same path as queryHistory; only the HTTP DELETE method separates clearing from reading.
     */
    @DELETE("api/v2/user/searchhistory")
    Call<DataResponseInfo<String>> requestClearHistory(@HeaderMap Map<String, String> options,
                                                       @QueryMap Map<String, String> query);

    @GET("api/v2/user/favlist")
    Call<DataResponseInfo<CollectionDetailInfo>> queryCollection(@HeaderMap Map<String, String> options,
                                                                 @QueryMap Map<String, String> query);


}
