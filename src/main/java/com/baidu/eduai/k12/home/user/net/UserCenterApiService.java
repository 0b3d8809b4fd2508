/*
 * Declares a Retrofit GET to /api/app/user/logout with caller-supplied headers and query
 * parameters; Retrofit generates the implementation and parses the body as a DataResponseInfo
 * wrapping SearchResultInfo.
 */
package com.baidu.eduai.k12.home.user.net;

import com.baidu.eduai.k12.search.model.SearchResultInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UserCenterApiService {

    @GET("/api/app/user/logout")
    Call<DataResponseInfo<SearchResultInfo>> queryResource(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> parameters);

}
