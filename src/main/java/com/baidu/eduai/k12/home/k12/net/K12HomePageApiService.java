/*
 * Declares Retrofit GET endpoints for the K12 home page. Each method takes caller-built headers
 * and, except getK12HomePageLessonInfo, a query map, and returns an unexecuted Call wrapping
 * DataResponseInfo of its model type. Paths starting with a slash resolve from the host root,
 * while those without one are appended to the base URL's path. The two forms therefore differ only
 * when the base URL has a path.
 */
package com.baidu.eduai.k12.home.k12.net;

import com.baidu.eduai.k12.home.model.K12HomeFeedInfo;
import com.baidu.eduai.k12.home.model.K12HomePageLessonInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface K12HomePageApiService {

    @GET("/api/n/user/action/latestlesson")
    Call<DataResponseInfo<K12SyncLessonInfo>> syncLessonInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> paramsMap);

    @GET("/api/v2/k12/feed")
    Call<DataResponseInfo<K12HomeFeedInfo>> getK12HomePageListInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    @GET("api/v2/k12/lesson")
    Call<DataResponseInfo<K12LectureInfo>> getK12LectureInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    /**
     * Takes only headers, so no query parameters are sent; the raw-body variant below uses the
     * same path and also takes a query map.
     */
    @GET("/api/v2/syncCourse")
    Call<DataResponseInfo<K12HomePageLessonInfo>> getK12HomePageLessonInfo(@HeaderMap Map<String, String> headers);

    /**
     * Same endpoint as getK12HomePageLessonInfo, with query parameters and the raw response body.
     */
    @GET("/api/v2/syncCourse")
    Call<String> getK12HomePageLessonAdapterInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> paramsMap);

    @GET("/api/n/course/list/guesslesson")
    Call<DataResponseInfo<K12TargetLessonInfo>> getK12TargetLessonInfo(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);

    /**
     * K12LessonApiService declares this same path and signature, so either service can issue this
     * request.
     */
    @GET("api/n/course/list/syncuserinfo")
    Call<DataResponseInfo<Object>> setTargetLessonInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> paramsMap);

    @GET("api/n/tools/grade/list")
    Call<DataResponseInfo<K12PhaseGradeInfo>> getPhaseGradeList(@HeaderMap Map<String, String> headers,@QueryMap Map<String, String> paramsMap);
}
