/*
 * Declares the Retrofit endpoints for login, token refresh, school listing, account binding,
 * reading and writing the user profile, and K12 version lookup. A service built from it with
 * EduAiRetrofitHelper.newRetrofitService against BASE_ONLINE_SERVER turns each method into a Call
 * that callers enqueue. Every method takes a header map built by the caller. POST methods carry a
 * prebuilt RequestBody, GET methods take their parameters as a query map, and every reply is
 * wrapped in DataResponseInfo.
 */
package com.baidu.net;

import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.model.BindInfo;
import com.baidu.model.K12InfoList;
import com.baidu.model.LoginInfo;
import com.baidu.model.SchoolModel;
import com.baidu.model.UserInfo;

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

public interface LoginInterface {

    /**
     * Base address handed to Retrofit; the relative paths below resolve against it.
     */
    public static final String BASE_ONLINE_SERVER = "https://eduai.baidu.com";
    public static final String APPVER = "";

    @POST("api/v2/login")
    Call<DataResponseInfo<LoginInfo>> baiduLogin(@HeaderMap Map<String,String> headers, @Body RequestBody body);

    @POST("api/v2/refreshtoken")
    Call<DataResponseInfo<LoginInfo>> refreshToken(@HeaderMap Map<String,String> headers, @Body RequestBody body);

    @GET("api/orglist")
    Call<DataResponseInfo<ArrayList<SchoolModel>>> getSchoolList(@HeaderMap Map<String,String> headers, @QueryMap
            Map<String, String> params);

    /**
     * The login type travels in the mode query parameter, next to the body.
     */
    @POST("api/v2/userbind?")
    Call<DataResponseInfo<BindInfo>> bindAccount (@Query("mode") String loginType, @HeaderMap Map<String, String>
            headers, @Body RequestBody body);

    /**
     * Shares its path with getUserInfo below: POST writes the profile and GET reads it, so only
     * the HTTP method tells them apart.
     */
    @POST("api/v2/userinfo")
    Call<DataResponseInfo<Boolean>> setUserInfo(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET("api/v2/userinfo")
    Call<DataResponseInfo<UserInfo>> getUserInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String,
            String> params);


    @GET("api/v2/k12/version?")
    Call<DataResponseInfo<K12InfoList>> getK12Info(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

}
