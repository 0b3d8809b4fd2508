/*
 * Declares Retrofit GET endpoints that remove a resource from favorites, add one, and sync the
 * favorites list. Each takes header and query maps built by the caller and wraps the reply in
 * DataResponseInfo.
 */
package com.baidu.eduai.colleges.home.common.net;

import com.baidu.eduai.colleges.home.model.FavorDataRspInfo;
import com.baidu.eduai.colleges.home.model.SyncFavorInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The paths start with a slash, so Retrofit resolves them from the host root and drops any path
 * segment in the base URL, unlike the relative paths in CommonResourceApiService.
 */
public interface FavoriteApiService {
    // 资源取消收藏
    @GET("/api/v2/user/unfav")
    Call<DataResponseInfo<FavorDataRspInfo>> cancelResourceFavor(@HeaderMap Map<String, String> headers,
                                      @QueryMap Map<String, String> params);

    // 资源收藏
    @GET("/api/v2/user/fav")
    Call<DataResponseInfo<FavorDataRspInfo>> addResourceFavor(@HeaderMap Map<String, String> headers,
                                                  @QueryMap Map<String, String> params);

    // 同步收藏
    @GET("/api/n/service/collect/synchro")
    Call<DataResponseInfo<SyncFavorInfo>> syncFavorInfo(@HeaderMap Map<String, String> headers,
                                                  @QueryMap Map<String, String> params);

}
