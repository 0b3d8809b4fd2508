/*
 * Declares the Retrofit endpoints behind the timetable: term, week and lesson lookups, subject
 * documents, teacher appraisal, and edits to subject or teacher text. Lookups are mostly GETs
 * whose query map becomes URL parameters. The updated-weeks lookup and the edits are POSTs that
 * take a prebuilt RequestBody, so the caller chooses its content type and encoding. Every call
 * takes a caller-supplied header map and wraps its payload in DataResponseInfo.
 */
package com.baidu.eduai.colleges.home.university.net;

import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ModifySubjectIntroRspInfo;
import com.baidu.eduai.colleges.home.model.ModifyTeacherDescRspInfo;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.model.ScheduleUpdateWeeks;
import com.baidu.eduai.colleges.home.model.SettingSubjectAppraiseRspInfo;
import com.baidu.eduai.colleges.home.model.SubjectDocList;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.TimetableTeacherData;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CollegesScheduleApiService {

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than append it
     * to any path in the base URL.
     */
    @GET("/api/n/edus/term/termlist")
    public Call<DataResponseInfo<ArrayList<TermInfo>>> termList(@HeaderMap Map<String, String> header,
                                                                @QueryMap Map<String, String> queryMap);

    /**
     * As with termList, the payload is an ArrayList, so callers see an empty list and a null data
     * field as separate cases.
     */
    @GET("/api/n/edus/week/weeklist")
    public Call<DataResponseInfo<ArrayList<WeekInfo>>> weekList(@HeaderMap Map<String, String> header,
                                                                @QueryMap Map<String, String> queryMap);


    /**
     * Returns a single ScheduleOneWeekInfo object rather than a list of days or lessons.
     */
    @GET("/api/n/edus/lesson/getlessontableoneweek")
    public Call<DataResponseInfo<ScheduleOneWeekInfo>> getScheduleTableOneWeek(@HeaderMap Map<String, String> header,
                                                                               @QueryMap Map<String, String> queryMap);


    /**
     * Unlike the other lookups here, this one is a POST whose input travels in a request body
     * instead of a query map.
     */
    @POST("/api/n/edus/lesson/getlessonupdatedweeks")
    public Call<DataResponseInfo<ScheduleUpdateWeeks>> getScheduleUpdatedWeeks(@HeaderMap Map<String, String> header,
                                                                               @Body RequestBody requestBody);

    /**
     * All lesson selection criteria travel in the query map.
     */
    @GET("/api/n/edus/lesson/getlessondetail")
    public Call<DataResponseInfo<LessonPageDetail>> getLessonPageDetail(@HeaderMap Map<String, String> header,
                                                                        @QueryMap Map<String, String> queryMap);

    /**
     * The subject document list comes back as one SubjectDocList object inside the wrapper.
     */
    @GET("/api/n/edus/subject/getsubjectdoclist")
    public Call<DataResponseInfo<SubjectDocList>> getSubjectDocList(@HeaderMap Map<String, String> header,
                                                                    @QueryMap Map<String, String> queryMap);

    /**
     * The appraisal is submitted with GET, so its input is sent in the URL query rather than in a
     * body.
     */
    @GET("/api/n/edus/teachersubject/appraiseteachersubject")
    public Call<DataResponseInfo<SettingSubjectAppraiseRspInfo>> appraiseTeacherSubject(@HeaderMap Map<String, String> header,
                                                                                        @QueryMap Map<String, String> queryMap);

    /**
     * POST with a RequestBody; the result type ModifySubjectIntroRspInfo is separate from the one
     * used for teacher description edits.
     */
    @POST("/api/n/edus/subject/modifysubjectintro")
    public Call<DataResponseInfo<ModifySubjectIntroRspInfo>> modifySubjectIntro(@HeaderMap Map<String, String> header,
                                                                                 @Body RequestBody requestBody);

    /**
     * Reads the teacher info route; getTeacherDataForStudent returns the same TimetableTeacherData
     * type from the student info route.
     */
    @GET("/api/n/edus/teacher/info")
    public Call<DataResponseInfo<TimetableTeacherData>> getTeacherData(@HeaderMap Map<String, String> header,
                                                                       @QueryMap Map<String, String> queryMap);

    /**
     * Same response model as getTeacherData, fetched from the student-side path.
     */
    @GET("/api/n/edus/student/info")
    public Call<DataResponseInfo<TimetableTeacherData>> getTeacherDataForStudent(@HeaderMap Map<String, String> header,
                                                                                 @QueryMap Map<String, String> queryMap);

    /**
     * Teacher description edits are posted to the general user update route, not to a
     * teacher-specific one.
     */
    @POST("/api/n/edus/user/updateuser")
    public Call<DataResponseInfo<ModifyTeacherDescRspInfo>> modifyTeacherDesc(@HeaderMap Map<String, String> header,
                                                                                 @Body RequestBody requestBody);
}
