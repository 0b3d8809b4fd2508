/*
 * Declares Retrofit endpoints for fetching a video signature, using headers and query parameters
 * built by the caller, and for a form-encoded channel push.
 */
package com.baidu.eduai.k12.home.common.net;

import com.baidu.eduai.k12.home.model.CostVideoSignInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.model.ResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * @ 描述: 一些通用的API接口
 */
public interface CommonResourceApiService {

    /**
     * The path is relative, so it resolves against the base address's path. The headers and query
     * map come entirely from the caller.
     */
    @GET("api/resource/videosign")
    Call<DataResponseInfo<CostVideoSignInfo>> getCostVideoSign(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @POST("api/channel/push")
    @FormUrlEncoded
    Call<ResponseInfo> channelPush(@Field("cuid") String cuid, @Field("tags") String tags, @Field("channelid") String channelid, @Field("na") String na, @Field("version") String version);
}
