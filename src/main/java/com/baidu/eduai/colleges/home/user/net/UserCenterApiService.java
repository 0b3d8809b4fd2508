/*
 * Retrofit service declaring one GET request to the logout path; callers supply the header and
 * query maps, and the returned Call is typed to a search-result response.
 */
package com.baidu.eduai.colleges.home.user.net;

import com.baidu.eduai.colleges.search.model.SearchResultInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface UserCenterApiService {

    //用户退出登出
    @GET("/api/app/user/logout")
    Call<DataResponseInfo<SearchResultInfo>> queryResource(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
