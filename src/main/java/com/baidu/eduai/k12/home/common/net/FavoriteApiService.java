/*
 * Declares the three Retrofit GET endpoints behind favorite add, cancel and sync. All parameters,
 * including the signature, travel in the query string, and the headers come from the caller.
 */
package com.baidu.eduai.k12.home.common.net;

import com.baidu.eduai.k12.home.model.FavorDataRspInfo;
import com.baidu.eduai.k12.home.model.SyncFavorInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * @ 描述: 收藏相关的接口服务
 */
public interface FavoriteApiService {

    /**
     * The leading slash makes this path resolve against the host root, ignoring any path in the
     * base address.
     */
    @GET("/api/v2/user/fav")
    Call<DataResponseInfo<FavorDataRspInfo>> addResourceFavor(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("/api/v2/user/unfav")
    Call<DataResponseInfo<FavorDataRspInfo>> cancelResourceFavor(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Returns favorite data for the begin and end range sent in the query map.
     */
    @GET("/api/n/service/collect/synchro")
    Call<DataResponseInfo<SyncFavorInfo>> syncFavorInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
