/*
 * Declares Retrofit endpoints: Retrofit generates the implementation, and each method returns a
 * Call that the caller executes or enqueues. Relative paths resolve against the Retrofit
 * instance's base URL.
 */
package com.baidu.eduai.api;

import com.baidu.eduai.model.ImgDataModel;
import com.baidu.eduai.model.UserTokenModel;
import com.baidu.eduai.sdk.http.model.ResponseInfo;
import com.baidu.skeleton.http.ApiResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The image goes as a single multipart part. The fixed query string in the path is sent
     * unchanged.
     */
    @Multipart
    @POST("keyword?user=edu_app&reqtype=1")
    public Call<ImgDataModel> imageSearchApi(@Part MultipartBody.Part imgFile);

    @GET("uba.gif?t=1,fr=3")
    public Call<ResponseInfo> statisticReport(@Query("cuid") String cuid, @Query("ts") long ts, @Query("appver") String appver, @Query("a") String item, @Query("res_type") int res_type);

    @FormUrlEncoded
    @POST("api/channel/push")
    public Call<ApiResponse> channelPush(@Field("cuid") String cuid, @Field("tags") String tags, @Field("channelid") String channelid, @Field("na") String na, @Field("version") String version);

    /**
     * Uses the same path as thirdPartyLogin, but as a GET with a Cookie header and query
     * parameters instead of a form body.
     */
    @GET("api/user/loginV2")
    public Call<ApiResponse<UserTokenModel>> baiduLogin(@Header("Cookie") String cookie, @Query("userName") String userName, @Query("orgType") int orgType, @Query("orgTag") String orgTag);

    @FormUrlEncoded
    @POST("api/user/loginV2")
    public Call<ApiResponse<UserTokenModel>> thirdPartyLogin(@Field("userName") String userName, @Field("password") String password, @Field("orgName") String orgName, @Field("orgTag") String orgTag, @Field("orgId") String orgId);


}
