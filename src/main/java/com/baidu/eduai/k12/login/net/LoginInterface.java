package com.baidu.eduai.k12.login.net;

import com.baidu.eduai.k12.login.model.BindInfo;
import com.baidu.eduai.k12.login.model.ImportVerifyInfo;
import com.baidu.eduai.k12.login.model.K12InfoList;
import com.baidu.eduai.k12.login.model.LoginInfo;
import com.baidu.eduai.k12.login.model.SchoolModel;
import com.baidu.eduai.k12.login.model.UserInfo;
import com.baidu.eduai.k12.login.model.VerifyCodeBody;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 登录相关接口
 */

public interface LoginInterface {
    /**
     * Base URL handed to EduAiRetrofitHelper.newRetrofitService for this interface. It has no
     * path, so paths with and without a leading slash both resolve from the host root. Adding a
     * path here would move only the ones without a slash. Retrofit rejects a null value in a
     * HeaderMap or QueryMap with IllegalArgumentException, so every entry must be filled.
     * api/account/info is GET for reading and POST for writing. /api/passport/vcode is GET to
     * request a code and POST to check it. For both, the HTTP method alone picks the operation.
     * bindAccount sends its mode as a query parameter alongside the JSON body. The three
     * Call<String> methods get the raw body, not a DataResponseInfo wrapper.
     */
    public static final String BASE_ONLINE_SERVER = "https://eduai.baidu.com";
    public static final String APPVER = "";

    /**
     * 百度登录
     *
     * @param headers header参数
     * @param body    json格式body参数
     */
    @POST("api/account/loginna")
    Call<DataResponseInfo<LoginInfo>> baiduLogin(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * 获取用户信息
     *
     * @param headers 头参数
     * @param query   query参数
     */
    @GET("api/account/info")
    Call<DataResponseInfo<com.baidu.eduai.k12.login.model.UserInfo>> getUserInfo(@HeaderMap Map<String, String> headers,
                                                                                 @QueryMap Map<String, String> query);

    /**
     * 校验用户信息
     *
     * @param mode    绑定方式关键字，如baidu
     * @param headers 头参数
     * @param body    json格式body参数
     */
    @POST("api/account/verify")
    Call<DataResponseInfo<BindInfo>> bindAccount(@Query("mode") String mode,
                                                 @HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * 完善用户信息
     *
     * @param headers 头参数
     * @param body    body参数
     */
    @POST("api/account/info")
    Call<DataResponseInfo<UserInfo>> setUserInfo(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody body);

    /**
     * token过期后访问这个接口刷新token
     *
     * @param headers 头参数
     * @param body    body参数
     */
    @POST("api/v2/refreshtoken")
    Call<DataResponseInfo<LoginInfo>> refreshToken(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody body);

    /**
     * 获取k12教材版本信息
     *
     * @param headers 头参数
     * @param query   query参数
     */
    @GET("api/v2/k12/version")
    Call<DataResponseInfo<K12InfoList>> getK12Info(@HeaderMap Map<String, String> headers,
                                                   @QueryMap Map<String, String> query);

    /**
     * 获取学校列表
     *
     * @param headers 头参数
     * @param query   query参数
     */
    @GET("api/orglist")
    Call<DataResponseInfo<ArrayList<SchoolModel>>> getSchoolList(@HeaderMap Map<String, String> headers,
                                                                 @QueryMap Map<String, String> query);

    /**
     * 请求完善用户信息的短验口令
     *
     * @param headers 头参数
     * @param query   query参数
     */
    @GET("/api/passport/vcode")
    Call<DataResponseInfo<VerifyCodeBody>> getVerifyCode(@HeaderMap Map<String, String> headers,
                                                         @QueryMap Map<String, String> query);

    /**
     * 检测短验口令是否合法的接口
     *
     * @param headers 头参数
     * @param body    body参数
     */
    @POST("/api/passport/vcode")
    Call<DataResponseInfo<String>> verifyVCode(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody body);

    /**
     * 获取用户是否匹配的信息
     *
     * @param headerParams header加密参数
     * @param params       query参数
     */
    @GET("api/n/service/phoneverify/getphoneimportverifyinfo")
    Call<DataResponseInfo<ImportVerifyInfo>> getUserVerifyState(@HeaderMap Map<String, String> headerParams,
                                                                @QueryMap Map<String, String> params);

    /**
     * 验证手机号
     *
     * @param headerParams header加密参数
     * @param params       query参数
     */
    @GET("api/account/verifyphone")
    Call<String> verifyPhoneNumber(@HeaderMap Map<String, String> headerParams,
                                   @QueryMap Map<String, String> params);

    /**
     * 验证手机号
     *
     * @param headerParams header加密参数
     * @param params       query参数
     */
    @GET("/api/n/service/phoneverify/verify")
    Call<String> verifyUserPhoneNumber(@HeaderMap Map<String, String> headerParams,
                                       @QueryMap Map<String, String> params);

    /**
     * 获取动态验证码
     *
     * @param headerParams header加密参数
     * @param params       query参数
     */
    @GET("/api/n/service/phoneverify/senddynamicpsw")
    Call<String> getDynamicCodeByPhone(@HeaderMap Map<String, String> headerParams,
                                       @QueryMap Map<String, String> params);

}
