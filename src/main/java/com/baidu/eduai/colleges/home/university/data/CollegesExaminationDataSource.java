/*
 * Requests a teacher's exam paper list and a single exam's student header info from the remote
 * API, and hands each outcome to an ILoadDataCallback. Every request follows the same order: take
 * the common request body, add the call's own fields, sign the finished map into api_sign, then
 * send it with the common educational header and enqueue it. All calls share one lazily created
 * instance and its one Retrofit service. A server-reported error passes the error response to
 * onLoadedFailed, while a transport failure passes null, so onLoadedFailed must accept both.
 */
package com.baidu.eduai.colleges.home.university.data;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.StudentExamHeaderInfo;
import com.baidu.eduai.colleges.home.model.TeacherExamPaperInfo;
import com.baidu.eduai.colleges.home.university.net.CollegesExaminationApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class CollegesExaminationDataSource {

    /**
     * Created once in the constructor and used by both request methods for every call.
     */
    private CollegesExaminationApiService mApiService;

    private static CollegesExaminationDataSource sInstance;

    /**
     * Lazily builds the single instance on the first call: check, lock, then check again, so later
     * calls return without taking the lock.
     */
    public static CollegesExaminationDataSource getInstance() {
        if (sInstance == null) {
            synchronized (CollegesExaminationDataSource.class) {
                if (sInstance == null) {
                    sInstance = new CollegesExaminationDataSource();
                }
            }
        }
        return sInstance;
    }

    private CollegesExaminationDataSource() {
        // The base URL is fixed here, so every request from this instance goes to the same host.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", CollegesExaminationApiService.class);
    }

    /**
     *
     * @param teacherSubjectId  teacherSubjectId
     * @param page  page
     * @param limit  limit
     * @param callback  回调
     */
    public void teacherExamPaperList(long teacherSubjectId,long page,long limit,
                                     final ILoadDataCallback<DataResponseInfo<TeacherExamPaperInfo>> callback) {
        // Starts from the shared common parameters, and each call adds its own fields on top.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // String concatenation turns the number into decimal text, so a teacherSubjectId of 42 is
        // sent as "42".
        paramsMap.put("tsid", "" + teacherSubjectId);
        paramsMap.put("page", "" + page);
        paramsMap.put("limit", "" + limit);
        // The signature is computed from the map's contents at this point, so it must come after
        // every other field; a field added later would not be covered by it.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<TeacherExamPaperInfo>> call =
                mApiService.teacherExamPaperList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        // Enqueue sends the request asynchronously, so the caller's callback fires after this
        // method has already returned.
        call.enqueue(new DataResponseCallback<TeacherExamPaperInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TeacherExamPaperInfo>> call,
                                  DataResponseInfo<TeacherExamPaperInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<TeacherExamPaperInfo>> call,
                                DataResponseInfo<TeacherExamPaperInfo> errorRsp) {
                // A response that DataResponseCallback treats as an error is passed on whole, so
                // the caller can read what the server returned.
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TeacherExamPaperInfo>> call, ResponseException ex) {
                // The exception is dropped and the caller gets null, which is how it tells a
                // transport failure apart from a server-reported error.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     *
     * @param examId  examId
     * @param callback  回调
     */
    public void studentExamInfo(String examId,final ILoadDataCallback<DataResponseInfo<StudentExamHeaderInfo>> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Concatenation turns a null examId into the text "null" rather than failing, and that
        // text is then signed and sent.
        paramsMap.put("examid", "" + examId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));
        Call<DataResponseInfo<StudentExamHeaderInfo>> call =
                mApiService.studentExamInfo(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<StudentExamHeaderInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<StudentExamHeaderInfo>> call,
                                  DataResponseInfo<StudentExamHeaderInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<StudentExamHeaderInfo>> call,
                                DataResponseInfo<StudentExamHeaderInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<StudentExamHeaderInfo>> call, ResponseException ex) {
                // A transport failure again reaches the caller as null, with the exception
                // discarded.
                callback.onLoadedFailed(null);
            }
        });
    }

}
