/*
 * Declares the Retrofit GET endpoints that K12LessonNetDataSource calls, one per data-source
 * method. Each takes a header map and a query map and returns an unexecuted Call whose body is
 * parsed into DataResponseInfo of the model type. None of the paths has a leading slash, so each
 * is appended to the base URL given when the service is built.
 */
package com.baidu.eduai.k12.home.k12.net;

import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12LectureTabIndexInfo;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface K12LessonApiService {
    @GET("api/v2/k12/lesson")
    Call<DataResponseInfo<K12LectureInfo>> getK12LectureInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    @GET("api/n/course/list/checkinfo2")
    Call<DataResponseInfo<K12LectureTabIndexInfo>> getK12LectureTabInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> paramsMap);

    @GET("api/v2/k12/document")
    Call<DataResponseInfo<K12LectureDetailInfo>> getK12LectureDetailInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    /**
     * Favourite and unfavourite are sent as GET requests, so all of their fields travel in the
     * query string.
     */
    @GET("api/v2/user/fav")
    Call<DataResponseInfo<String>> setFavor(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    @GET("api/v2/user/unfav")
    Call<DataResponseInfo<String>> setUnFavor(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    @GET("api/v2/k12/version")
    Call<DataResponseInfo<K12SettingLessonInfo>> getK12VersionInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    @GET("api/n/course/list/syncuserinfo")
    Call<DataResponseInfo<Object>> setTargetLessonInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> paramsMap);
}
