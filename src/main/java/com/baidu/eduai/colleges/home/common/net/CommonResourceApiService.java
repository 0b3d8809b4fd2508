/*
 * Declares Retrofit endpoints for two shared resource requests: a form-encoded POST that registers
 * the device for push, and a GET that fetches a signature for a paid video. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.baidu.eduai.colleges.home.common.net;

import com.baidu.eduai.colleges.home.model.CostVideoSignInfo;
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

public interface CommonResourceApiService {

    /**
     * The five values travel as a form-encoded body, and Retrofit leaves out any field whose value
     * is null.
     */
    @FormUrlEncoded
    @POST("api/channel/push")
    Call<ResponseInfo> channelPush(@Field(value = "cuid") String cuid,
                                               @Field(value = "tags") String tags,
                                               @Field(value = "channelid") String channelId,
                                               @Field(value = "na") String na,
                                               @Field(value = "version") String version);

    /**
     * 获取签名请求的sign
     */
    @GET("api/resource/videosign")
    Call<DataResponseInfo<CostVideoSignInfo>> getCostVideoSign(@HeaderMap Map<String, String> headers,
                                                      @QueryMap Map<String, String> params);

}
