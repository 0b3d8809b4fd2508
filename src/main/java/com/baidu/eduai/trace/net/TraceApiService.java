/*
 * Retrofit interface that sends tracking events as GET requests to one fixed path; Retrofit keeps
 * the path's built-in query string and extends it with each call's parameters.
 */
package com.baidu.eduai.trace.net;

import com.baidu.eduai.sdk.http.model.ResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TraceApiService {

    /**
     * Map overload: each entry becomes an extra query parameter.
     */
    @GET("/uba.gif?t=1&fr=3&pid=1&source=")
    Call<ResponseInfo> trace(@QueryMap Map<String, String> body);

    /**
     * Typed overload: each argument becomes the named parameter, and the event code goes in a.
     */
    @GET("/uba.gif?t=1&fr=3&pid=1&url=&source=")
    Call<ResponseInfo> trace(
             @Query("os") String os,
             @Query("ver") String appVersion,
             @Query("phone_model") String phoneModel,
             @Query("ts") long ts,
             @Query("orgId") String orgId,
             @Query("user_category") int userCategory,
             @Query("cuid") String cuid,
             @Query("pmask") String pmask,
             @Query("resource") String resource,
             @Query("res_type") int mediaType,
             @Query("a") int event
    );

}
