/*
 * Declares Retrofit GET endpoints for in-class tests: starting a test, overview statistics, and
 * per-student and per-lesson test details and statistics. Each method turns its header map into
 * request headers and its query map into URL parameters, and every payload is wrapped in
 * DataResponseInfo.
 */
package com.baidu.eduai.colleges.home.university.net;

import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.home.model.StudentTestDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * startExam is the only method here whose payload is a bare Integer rather than a model object.
 */
public interface CollegesTestApiService {
    // teacher -- start test
    @GET("/api/n/edus/teacher/qpaper-exam")
    public Call<DataResponseInfo<Integer>> startExam(@HeaderMap Map<String, String> header,
                                         @QueryMap Map<String, String> queryMap);

    /**
     * Teacher and student overviews share StatisticOverViewInfo; only the role segment of the path
     * differs.
     */
    @GET("/api/n/edus/teacher/stat")
    public Call<DataResponseInfo<StatisticOverViewInfo>> statisticTeacherOverViewInfo(@HeaderMap Map<String, String> header,
                                                                                      @QueryMap Map<String, String> queryMap);

    /**
     * Student counterpart of statisticTeacherOverViewInfo, read from the student stat route.
     */
    @GET("/api/n/edus/student/stat")
    public Call<DataResponseInfo<StatisticOverViewInfo>> statisticStudentOverViewInfo(@HeaderMap Map<String, String> header,
                                                                                      @QueryMap Map<String, String> queryMap);

    /**
     * Returns StudentTestDetailInfo from the student exam-detail route.
     */
    @GET("/api/n/edus/student/exam-detail")
    public Call<DataResponseInfo<StudentTestDetailInfo>> studentTestDetailInfo(@HeaderMap Map<String, String> header,
                                                                               @QueryMap Map<String, String> queryMap);
    /**
     * The payload is one StudentTestStatisticInfo object from the exam-stat route, not a
     * collection type.
     */
    @GET("/api/n/edus/student/exam-stat")
    public Call<DataResponseInfo<StudentTestStatisticInfo>> studentTestList(@HeaderMap Map<String, String> header,
                                                                            @QueryMap Map<String, String> queryMap);

    /**
     * Teacher counterpart of studentTestList, returning TeacherTestStatisticInfo.
     */
    @GET("/api/n/edus/teacher/exam-stat")
    public Call<DataResponseInfo<TeacherTestStatisticInfo>> teacherTestList(@HeaderMap Map<String, String> header,
                                                                            @QueryMap Map<String, String> queryMap);

    /**
     * Per-lesson test statistics for teachers, read from the teacher exam-detail route.
     */
    @GET("/api/n/edus/teacher/exam-detail")
    public Call<DataResponseInfo<TeacherLessonTestStatisticListInfo>> teacherLessonTestList(@HeaderMap Map<String, String> header,
            @QueryMap Map<String, String> queryMap);
}
