package com.baidu.eduai.classroom.login.net;

import com.baidu.eduai.classroom.login.model.ClassRoomSessionInfo;
import com.baidu.eduai.classroom.login.model.ClassRoomUserInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 课堂中登录API接口命令定义
 */
public interface ClassRoomLoginApiService {
    /**
     * 用户登录接口
     */
    @POST("api/account/loginna")
    Call<DataResponseInfo<ClassRoomSessionInfo>> educloudLogin(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * 刷新accessToken 接口
     */
    @POST("api/v2/refreshtoken")
    Call<DataResponseInfo<ClassRoomSessionInfo>> refreshToken(@HeaderMap Map<String, String> headerMap, @Body RequestBody body);

    /**
     * 获取用户信息
     */
    @GET("api/n/ketang/user/info")
    Call<DataResponseInfo<ClassRoomUserInfo>> getUserInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);

    /**
     * 修改用户信息
     */
    @GET("api/n/ketang/user/update-studentinfo")
    Call<DataResponseInfo<ClassRoomUserInfo>> updateUserInfo(@HeaderMap Map<String, String> headerMap, @QueryMap Map<String, String> paramMap);

}
