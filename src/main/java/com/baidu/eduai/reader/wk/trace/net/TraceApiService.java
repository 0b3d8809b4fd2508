package com.baidu.eduai.reader.wk.trace.net;

import com.baidu.eduai.sdk.http.model.ResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * trace service
 */
public interface TraceApiService {

    /**
     * UBA上报方式
     */
    @GET("/uba.gif?t=1&fr=3&pid=1&url=&source=")
    Call<ResponseInfo> trace(
            @Query("os") String os
            , @Query("ver") String ver
            , @Query("phone_model") String phone_model
            , @Query("ts") long ts
            , @Query("orgId") String orgId
            , @Query("user_category") int user_category
            , @Query("cuid") String cuid
            , @Query("pmask") String pmask
            , @Query("resource") String resource
            , @Query("res_type") int res_type
            , @Query("a") int a);

    /**
     * UBA上报方式
     */
    @GET("/uba.gif?t=1&fr=3&pid=1&url=&source=")
    Call<ResponseInfo> trace(
            @QueryMap Map<String, String> params);

}
