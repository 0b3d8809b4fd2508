/*
 * Retrofit interface with two POST calls to the same "api/channel/push" path. One sends cuid,
 * tags, channel id, na and version as form fields. The other sends caller-supplied headers and a
 * raw request body.
 */
package com.baidu.eduai.frame.home.common.net;

import com.baidu.eduai.sdk.http.model.ResponseInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 后台接口API
 */

public interface CommonResourceApiService {

    @FormUrlEncoded
    @POST("api/channel/push")
    Call<ResponseInfo> channelPush(@Field("cuid") String cuid, @Field("tags") String tags,
                                   @Field("channelid") String channelId, @Field("na") String na,
                                   @Field("version") String version);

    /**
     * Unlike channelPush, the caller builds the whole body and its content type here, and no form
     * encoding is applied.
     */
    @POST("api/channel/push")
    Call<ResponseInfo> uploadChannelId(@HeaderMap Map<String, String> header, @Body RequestBody body);

}
