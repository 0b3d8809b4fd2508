/*
 * Declares the Retrofit endpoints the login flow uses: account login and binding, reading and
 * saving the user profile, school and k12 lists, and token refresh. Each method returns a Call
 * whose body is parsed into a DataResponseInfo wrapping its model. Callers build the header map
 * and either a query map or a JSON RequestBody, create the service against BASE_ONLINE_SERVER and
 * enqueue the Call.
 */
package com.baidu.eduai.colleges.login.net;

import com.baidu.eduai.colleges.login.model.BindInfo;
import com.baidu.eduai.colleges.login.model.K12InfoList;
import com.baidu.eduai.colleges.login.model.LoginInfo;
import com.baidu.eduai.colleges.login.model.OrgListInfo;
import com.baidu.eduai.colleges.login.model.SetUserInfoRsp;
import com.baidu.eduai.colleges.login.model.UserInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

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
 * Reading and saving the profile share the path api/account/info and differ only by GET versus
 * POST.
 */
public interface LoginInterface {

    /**
     * Root URL handed to EduAiRetrofitHelper.newRetrofitService; every relative path below
     * resolves against it.
     */
    String BASE_ONLINE_SERVER = "https://eduai.example";
    String APPVER = "";


    /**
     * 百度账号登录
     */
    @POST("api/account/loginna")
    Call<DataResponseInfo<LoginInfo>> baiduLogin(@HeaderMap Map<String, String> header, @Body RequestBody body);

    /**
     * 百度账号绑定
     */
    @POST("api/account/verify")
    Call<DataResponseInfo<BindInfo>> bindAccount(@Query("mode") String mode,
                                                 @HeaderMap Map<String, String> header,
                                                 @Body RequestBody body);

    /**
     * 获取用户信息
     */
    @GET("api/account/info")
    Call<DataResponseInfo<UserInfo>> getUserInfo(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> param);


    /**
     * 获取学校列表信息
     */
    @GET("api/p/user/org/list")
    Call<DataResponseInfo<OrgListInfo>> getSchoolList(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> param);

    /**
     * 获取k12列表
     */
    @GET("api/v2/k12/version")
    Call<DataResponseInfo<K12InfoList>> getK12Info(@HeaderMap Map<String, String> header, @QueryMap Map<String, String> param);

    /**
     * 用于保存用户信息
     */
    @POST("api/account/info")
    Call<DataResponseInfo<SetUserInfoRsp>> setUserInfo(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

    /**
     * Answers with the same LoginInfo model as the login call.
     */
    @POST("api/v2/refreshtoken")
    Call<DataResponseInfo<LoginInfo>> refreshToken(@HeaderMap Map<String, String> header, @Body RequestBody requestBody);

}
