/*
 * Wraps the remote endpoints for course tests and exam statistics as a lazily created singleton
 * that owns one Retrofit service. Each public method follows the same sequence: take the shared
 * request body, add its own identifiers, sign the map, append the signature, then enqueue the call
 * with the shared educational header. Results come back only through the supplied
 * ILoadDataCallback. Most methods hand over just the response's data field. startExam and
 * getStudentTestDetail hand over the whole DataResponseInfo, so callers can read more than the
 * payload.
 */
package com.baidu.eduai.colleges.home.university.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StatisticOverViewInfo;
import com.baidu.eduai.colleges.home.model.StudentTestDetailInfo;
import com.baidu.eduai.colleges.home.model.StudentTestStatisticInfo;
import com.baidu.eduai.colleges.home.model.TeacherLessonTestStatisticListInfo;
import com.baidu.eduai.colleges.home.model.TeacherTestStatisticInfo;
import com.baidu.eduai.colleges.home.university.net.CollegesTestApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class CollegesTestNetDataSource {

    /**
     * Created on the first getInstance call and reused for the life of the process, so every
     * caller shares the same service object.
     */
    private static CollegesTestNetDataSource sInstance;
    private CollegesTestApiService mApiService;

    /**
     * Checks for null both outside and inside the class lock, so the lock is taken only while no
     * instance exists and only one instance is built.
     */
    public static CollegesTestNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (CollegesTestNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new CollegesTestNetDataSource();
                }
            }
        }

        return sInstance;
    }

    /**
     * The base URL is fixed here. Every endpoint in CollegesTestApiService is resolved against it,
     * so changing it moves all requests in this class.
     */
    private CollegesTestNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", CollegesTestApiService.class);
    }

    public void getStudntTestList(long id, final ILoadDataCallback<StudentTestStatisticInfo> callback) {

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // The long is sent as its decimal text, so course 42 becomes "42".
        paramsMap.put("courseid", id + "");

        // The signature is computed before api_sign is added, so it covers only the other entries.
        // Any parameter put into the map after this line would be sent but left out of the
        // signature.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<StudentTestStatisticInfo>> call = mApiService.studentTestList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentTestStatisticInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentTestStatisticInfo>> call, DataResponseInfo<StudentTestStatisticInfo> dataRsp) {
                // Only the payload reaches the caller. A success response whose data is null
                // arrives as onLoadedSuccess(null).
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentTestStatisticInfo>> call, DataResponseInfo<StudentTestStatisticInfo> errorRsp) {
                // A response the callback classes as an error still carries its data, which may
                // itself be null, to onLoadedFailed.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentTestStatisticInfo>> call, ResponseException ex) {
                // Transport or parsing failures lose the exception and report null, so a failure
                // callback cannot assume a non-null argument.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Both endpoints receive the same headers, term id and signature; isStudent only chooses which
     * endpoint is called. With isStudent false, the teacher overview is requested.
     */
    public void getStatisticOverViewInfo(boolean isStudent, long termID, final ILoadDataCallback<StatisticOverViewInfo> callback) {

        Map<String, String> headerMap = CommonRequestHelper.commonEducationalRequestHeader();
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("termid", termID + "");
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<StatisticOverViewInfo>> call;
        if (isStudent) {
            call = mApiService.statisticStudentOverViewInfo(headerMap, paramsMap);
        } else {
            call = mApiService.statisticTeacherOverViewInfo(headerMap, paramsMap);
        }

        call.enqueue(new DataResponseCallback<StatisticOverViewInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StatisticOverViewInfo>> call, DataResponseInfo<StatisticOverViewInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<StatisticOverViewInfo>> call, DataResponseInfo<StatisticOverViewInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StatisticOverViewInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     * Every value is put into the map exactly as given, with no conversion. Unlike the list
     * queries, the caller receives the whole DataResponseInfo on success and on error.
     */
    public void startExam(String teacherSubjectId, String courseId, String paperId, String lessonId,
                          String style, String limitTime, final ILoadDataCallback<DataResponseInfo<Integer>> callback) {

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("tsid", teacherSubjectId);
        paramsMap.put("courseid", courseId);
        paramsMap.put("paperid", paperId);
        paramsMap.put("lessonid", lessonId);
        paramsMap.put("style", style);
        paramsMap.put("limittime", limitTime);

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<Integer>> call = mApiService.startExam(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<Integer>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Integer>> call, DataResponseInfo<Integer> dataRsp) {
                // The full response is passed through rather than dataRsp.data, because the
                // caller's type is DataResponseInfo<Integer>.
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<Integer>> call, DataResponseInfo<Integer> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<Integer>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Same request shape as getStudntTestList, but it calls the teacher endpoint and parses the
     * result into TeacherTestStatisticInfo.
     */
    public void getTeacherTestList(long courseID, final ILoadDataCallback<TeacherTestStatisticInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("courseid", courseID + "");

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<TeacherTestStatisticInfo>> call = mApiService.teacherTestList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherTestStatisticInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherTestStatisticInfo>> call, DataResponseInfo<TeacherTestStatisticInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherTestStatisticInfo>> call, DataResponseInfo<TeacherTestStatisticInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherTestStatisticInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Keyed by exam id rather than course id; the id is sent as decimal text under "examid".
     */
    public void getTeacherLessonTestList(long examId, final ILoadDataCallback<TeacherLessonTestStatisticListInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("examid", examId + "");

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<TeacherLessonTestStatisticListInfo>> call = mApiService.teacherLessonTestList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<TeacherLessonTestStatisticListInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherLessonTestStatisticListInfo>> call, DataResponseInfo<TeacherLessonTestStatisticListInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherLessonTestStatisticListInfo>> call, DataResponseInfo<TeacherLessonTestStatisticListInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherLessonTestStatisticListInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Like startExam, this returns the whole response object to the caller instead of only its
     * data field.
     */
    public void getStudentTestDetail(long courseId, final ILoadDataCallback<DataResponseInfo<StudentTestDetailInfo>> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("courseid", courseId + "");

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<StudentTestDetailInfo>> call = mApiService.studentTestDetailInfo(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentTestDetailInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentTestDetailInfo>> call, DataResponseInfo<StudentTestDetailInfo> dataRsp) {
                // Passing dataRsp keeps the wrapper fields available to the caller alongside data.
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentTestDetailInfo>> call, DataResponseInfo<StudentTestDetailInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentTestDetailInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

}
