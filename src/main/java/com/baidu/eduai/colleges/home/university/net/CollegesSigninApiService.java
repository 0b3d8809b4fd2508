/*
 * Declares the Retrofit endpoints for class attendance: teacher and student sign-in actions,
 * status checks, detail and list lookups, and face registration, status and verification. Sign-in
 * calls are GETs whose parameters travel in the query map. Face registration and verification POST
 * a prebuilt RequestBody. Every method takes a header map that Retrofit sends as request headers,
 * and every response wraps its payload in DataResponseInfo.
 */
package com.baidu.eduai.colleges.home.university.net;

import com.baidu.eduai.colleges.home.model.StudentCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentStartSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherRemedySigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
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
 * Each path here begins with "/", so Retrofit resolves it from the host root and ignores any path
 * segment in the base URL. Sign-in routes sit under api/n/edus/sign, and face routes sit under
 * api/ai.
 */
public interface CollegesSigninApiService {
    // teacher - start lesson signin
    @GET("/api/n/edus/sign/start")
    Call<DataResponseInfo<TeacherStartSigninInfo>> teacherStartSignin(@HeaderMap Map<String, String> header,
                                                                          @QueryMap Map<String, String> queryMap);

    // teacher - check signin status
    @GET("/api/n/edus/sign/teachchk")
    Call<DataResponseInfo<TeacherCheckSigninInfo>> teacherSigninCheck(@HeaderMap Map<String, String> header,
                                                                      @QueryMap Map<String, String> queryMap);

    // teacher - remedy signin
    @GET("/api/n/edus/sign/remedy")
    Call<DataResponseInfo<TeacherRemedySigninInfo>> teacherSignin(@HeaderMap Map<String, String> header,
                                                                  @QueryMap Map<String, String> queryMap);

    /**
     * The teacher-side detail lookup; the student counterpart is studentSigninDetail with
     * StudentSigninDetailInfo. studentSigninList reuses TeacherLessonSigninListInfo as its payload
     * type. The face calls declare their data only as Object, so callers must check its runtime
     * type before use.
     */
    @GET("/api/n/edus/sign/teachdetail")
    Call<DataResponseInfo<TeacherSigninDetailInfo>> teacherSigninDetail(@HeaderMap Map<String, String> header,
                                                                        @QueryMap Map<String, String> queryMap);

    // student - start lesson signin
    @GET("/api/n/edus/sign/signin")
    Call<DataResponseInfo<StudentStartSigninInfo>> studentSignin(@HeaderMap Map<String, String> header,
                                                                 @QueryMap Map<String, String> queryMap);

    // student - check signin status
    @GET("/api/n/edus/sign/stuchk")
    Call<DataResponseInfo<StudentCheckSigninInfo>> studentSigninCheck(@HeaderMap Map<String, String> header,
                                                                      @QueryMap Map<String, String> queryMap);

    // student - get student signin detail
    @GET("/api/n/edus/sign/studetail")
    Call<DataResponseInfo<StudentSigninDetailInfo>> studentSigninDetail(@HeaderMap Map<String, String> header,
                                                                        @QueryMap Map<String, String> queryMap);

    // student - get signin list of student
    @GET("/api/n/edus/sign/stusignlst")
    Call<DataResponseInfo<TeacherLessonSigninListInfo>> studentSigninList(@HeaderMap Map<String, String> header,
                                                                          @QueryMap Map<String, String> queryMap);

    // face register
    @POST("/api/ai/faceadd")
    Call<DataResponseInfo<Object>> faceReg(@HeaderMap Map<String, String> header,
                                           @Body RequestBody requestBody);

    // face register status
    @GET("/api/ai/faceget")
    Call<DataResponseInfo<Object>> faceRegStatus(@HeaderMap Map<String, String> header,
                                                 @QueryMap Map<String, String> queryMap);


    // face verify
    @POST("/api/ai/facecheck")
    Call<DataResponseInfo<Object>> faceVerify(@HeaderMap Map<String, String> header,
                                              @Body RequestBody requestBody);
}
