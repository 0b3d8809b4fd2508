/*
 * Retrofit interface for adding and removing a resource favorite. Both are GET calls that carry
 * headers and query parameters built by the caller. Both parse a DataResponseInfo wrapping
 * FavorDataRspInfo.
 */
package com.baidu.eduai.frame.home.common.net;

import com.baidu.eduai.frame.home.model.FavorDataRspInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * 收藏相关接口
 */

public interface FavoriteApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, not below any path in
     * the base URL.
     */
    @GET("/api/v2/user/fav")
    Call<DataResponseInfo<FavorDataRspInfo>> addResourceFavor(@HeaderMap Map<String, String> header,
                                                              @QueryMap Map<String, String> params);

    @GET("/api/v2/user/unfav")
    Call<DataResponseInfo<FavorDataRspInfo>> cancelResourceFavor(@HeaderMap Map<String, String> header,
                                                                 @QueryMap Map<String, String> params);

}
