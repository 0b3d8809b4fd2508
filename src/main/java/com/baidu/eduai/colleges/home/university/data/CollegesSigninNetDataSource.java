/*
 * Wraps the sign-in and face-check endpoints of one remote service behind a lazily created
 * singleton that owns one Retrofit service proxy. Every public method follows the same path: it
 * takes the shared request body from CommonRequestHelper, adds its own parameters as text, adds
 * the signature last, then enqueues the call with the shared educational header. Results come back
 * asynchronously through ILoadDataCallback: the response's data on success, the error response's
 * data on a server error, and null on a transport failure. Two of the face methods send the signed
 * map as a JSON body rather than passing the map itself.
 */
package com.baidu.eduai.colleges.home.university.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StudentCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.StudentSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentStartSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherCheckSigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonSigninListInfo;
import com.baidu.eduai.colleges.home.model.TeacherRemedySigninInfo;
import com.baidu.eduai.colleges.home.model.TeacherSigninDetailInfo;
import com.baidu.eduai.colleges.home.model.TeacherStartSigninInfo;
import com.baidu.eduai.colleges.home.university.net.CollegesSigninApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

/**
 * 院校，学生网络数据获取接口
 */
public class CollegesSigninNetDataSource {

    /**
     * Created at most once per class loader by getInstance and then shared by every caller, so all
     * requests go through the same service proxy.
     */
    private static CollegesSigninNetDataSource sInstance;

    /**
     * Built once in the constructor from the service's base address and CollegesSigninApiService;
     * every request method builds its Call from this proxy.
     */
    private CollegesSigninApiService mApiService;

    public static CollegesSigninNetDataSource getInstance() {
        // The outer null check skips locking once the instance exists; the inner check under the
        // class lock stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (CollegesSigninNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new CollegesSigninNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private CollegesSigninNetDataSource() {
        // Creating the proxy here means its setup cost is paid once, on the first getInstance
        // call, and every later request reuses it.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", CollegesSigninApiService.class);
    }

    /**
     * 学生课程签到检测
     */
    public void studentSigninCheck(long lessonId, long teacherId, long studentId, final ILoadDataCallback<StudentCheckSigninInfo> callback) {
        // Starting from the shared body puts the common fields in the same map, so they are passed
        // to eduaiSign too; ids become decimal text, e.g. lessonId 12345 becomes "12345".
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("lesson", lessonId + "");
        paramsMap.put("teacher", teacherId + "");
        paramsMap.put("student", studentId + "");
        // The signature is computed from the map as it stands, so it must be the last entry added;
        // a parameter put after this line would not be part of what eduaiSign received.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // enqueue runs the request asynchronously, so this method returns at once and the outcome
        // reaches the caller only through callback, on whatever thread the callback wrapper uses.
        Call<DataResponseInfo<StudentCheckSigninInfo>> call = mApiService.studentSigninCheck(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentCheckSigninInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentCheckSigninInfo>> call, DataResponseInfo<StudentCheckSigninInfo> dataRsp) {
                // Only the payload is handed on; the rest of the DataResponseInfo wrapper is
                // dropped here.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentCheckSigninInfo>> call, DataResponseInfo<StudentCheckSigninInfo> errorRsp) {
                // On an error response the caller still receives whatever data the server sent,
                // which can be a partial object or null.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentCheckSigninInfo>> call, ResponseException ex) {
                // The exception is discarded, so a caller cannot tell a transport failure from an
                // error response whose data is null.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 学生签到
     */
    public void studentSignin(String signId, double axisx, double axisy, final ILoadDataCallback<StudentStartSigninInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // String concatenation turns a null signId into the text "null" rather than leaving the
        // parameter out.
        paramsMap.put("signid", "" + signId);
        // Doubles use Java's default text form, so 116.4 becomes "116.4" while a tiny value such
        // as 0.0001 becomes "1.0E-4".
        paramsMap.put("axisx", "" + axisx);
        paramsMap.put("axisy", "" + axisy);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Uses the same header helper as every other request, so header changes there affect all
        // endpoints at once.
        Call<DataResponseInfo<StudentStartSigninInfo>> call = mApiService.studentSignin(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentStartSigninInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentStartSigninInfo>> call, DataResponseInfo<StudentStartSigninInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentStartSigninInfo>> call, DataResponseInfo<StudentStartSigninInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentStartSigninInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 学生签到信息接口
     */
    public void studentSigninDetail(long courseId, long studentId, final ILoadDataCallback<StudentSigninDetailInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Course and student ids go in as decimal text; the same three-way callback mapping as in
        // studentSigninCheck follows.
        paramsMap.put("course", "" + courseId);
        paramsMap.put("student", "" + studentId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<StudentSigninDetailInfo>> call = mApiService.studentSigninDetail(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentSigninDetailInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentSigninDetailInfo>> call, DataResponseInfo<StudentSigninDetailInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentSigninDetailInfo>> call, DataResponseInfo<StudentSigninDetailInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentSigninDetailInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 老师发起签到接口
     */
    public void teacherStartSignin(String lessonId, int timelen, double axisx, double axisy, final ILoadDataCallback<TeacherStartSigninInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // lessonId is a String here, unlike the long taken by the check methods; the empty-string
        // prefix only changes null, which becomes "null".
        paramsMap.put("lesson", "" + lessonId);
        // timelen is sent as plain integer text, e.g. 5 becomes "5"; no range or sign is checked
        // before sending.
        paramsMap.put("timelen", "" + timelen);
        // The coordinates are formatted exactly as in studentSignin, so both sides send positions
        // in the same text form.
        paramsMap.put("axisx", "" + axisx);
        paramsMap.put("axisy", "" + axisy);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<TeacherStartSigninInfo>> call = mApiService.teacherStartSignin(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherStartSigninInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherStartSigninInfo>> call, DataResponseInfo<TeacherStartSigninInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherStartSigninInfo>> call, DataResponseInfo<TeacherStartSigninInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherStartSigninInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 老师签到检测
     */
    public void teacherSigninCheck(long lessonId, long teacherId, final ILoadDataCallback<TeacherCheckSigninInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Same keys as studentSigninCheck minus student, signed last in the same way.
        paramsMap.put("lesson", "" + lessonId);
        paramsMap.put("teacher", "" + teacherId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<TeacherCheckSigninInfo>> call = mApiService.teacherSigninCheck(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherCheckSigninInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherCheckSigninInfo>> call, DataResponseInfo<TeacherCheckSigninInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherCheckSigninInfo>> call, DataResponseInfo<TeacherCheckSigninInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherCheckSigninInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 老师签到信息接口
     */
    public void teacherSigninDetail(long courseId, long teacherId, final ILoadDataCallback<TeacherSigninDetailInfo> callback) {
        // Same shape as studentSigninDetail, but the second key is teacher instead of student.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("course", "" + courseId);
        paramsMap.put("teacher", "" + teacherId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<TeacherSigninDetailInfo>> call = mApiService.teacherSigninDetail(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherSigninDetailInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherSigninDetailInfo>> call, DataResponseInfo<TeacherSigninDetailInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherSigninDetailInfo>> call, DataResponseInfo<TeacherSigninDetailInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherSigninDetailInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 老师补签接口
     */
    public void teacherSignin(String studentId, String signId, final ILoadDataCallback<TeacherRemedySigninInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Both values are put in as given, without the empty-string prefix used elsewhere, so a
        // null argument is not turned into the text "null".
        paramsMap.put("student", studentId);
        paramsMap.put("signid", signId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The failure branches below behave as in every other method: error data on an error
        // response, null on a transport failure.
        Call<DataResponseInfo<TeacherRemedySigninInfo>> call = mApiService.teacherSignin(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherRemedySigninInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherRemedySigninInfo>> call, DataResponseInfo<TeacherRemedySigninInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherRemedySigninInfo>> call, DataResponseInfo<TeacherRemedySigninInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherRemedySigninInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 学生签到列表接口
     */
    public void studentSigninList(long signId, ILoadDataCallback<TeacherLessonSigninListInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // signid is a long here, while studentSignin and teacherSignin take it as a String; both
        // end up as text in the map.
        paramsMap.put("signid", "" + signId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<TeacherLessonSigninListInfo>> call = mApiService.studentSigninList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        // callback is not declared final but is effectively final, which Java 8 and later accept
        // for use inside the anonymous class.
        call.enqueue(new DataResponseCallback<TeacherLessonSigninListInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherLessonSigninListInfo>> call, DataResponseInfo<TeacherLessonSigninListInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherLessonSigninListInfo>> call, DataResponseInfo<TeacherLessonSigninListInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherLessonSigninListInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 人脸注册
     */
    public void faceReg(String faceGroupId, String imageBase64, final ILoadDataCallback<Object> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // gid carries faceGroupId and image carries the encoded picture string as given; a null in
        // either becomes the text "null".
        paramsMap.put("gid", "" + faceGroupId);
        paramsMap.put("image", "" + imageBase64);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The signed map, api_sign included, is converted to a JSON request body, so the signature
        // travels inside the JSON rather than as a separate parameter.
        Call<DataResponseInfo<Object>> call = mApiService.faceReg(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                // The payload type is Object, so callers must inspect or cast whatever the
                // response converter produced for data.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Object>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 人脸注册状态
     */
    public void faceRegStatus(String faceGroupId, final ILoadDataCallback<Object> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("gid", "" + faceGroupId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Unlike faceReg and faceVerify, the status query passes the map itself rather than a JSON
        // body, since it carries no image.
        Call<DataResponseInfo<Object>> call = mApiService.faceRegStatus(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Object>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 人脸校验
     */
    public void faceVerify(String faceGroupId, String imageBase64, final ILoadDataCallback<Object> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("gid", "" + faceGroupId);
        paramsMap.put("image", "" + imageBase64);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Built the same way as faceReg, with identical keys, signing and JSON conversion; only
        // the service method called differs.
        Call<DataResponseInfo<Object>> call = mApiService.faceVerify(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Object>> call, ResponseException ex) {
                // As in the other methods, the exception is dropped and the caller sees only a
                // null failure payload.
                callback.onLoadedFailed(null);
            }
        });
    }
}
