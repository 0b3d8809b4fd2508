/*
 * Singleton network source for timetable data: it fetches week schedules, changed weeks, lesson
 * detail, terms, weeks, course materials and teacher pages, and it saves course intros, course
 * ratings and teacher descriptions. Every method follows the same order. It starts from the common
 * request body, adds its own keys, then appends api_sign computed over the map so far, and sends
 * that map with the common educational header through the one shared Retrofit service. Async
 * methods enqueue the call and report to an ILoadDataCallback, passing the response payload on
 * success or server error and null on transport failure. The Sync variants block on execute() and
 * hand back the raw Response or its data.
 */
package com.baidu.eduai.colleges.home.university.data;

import android.text.TextUtils;

import com.baidu.eduai.colleges.home.common.ILoadDataCallback;
import com.baidu.eduai.colleges.home.model.LessonPageDetail;
import com.baidu.eduai.colleges.home.model.ModifySubjectIntroRspInfo;
import com.baidu.eduai.colleges.home.model.ModifyTeacherDescRspInfo;
import com.baidu.eduai.colleges.home.model.ScheduleOneWeekInfo;
import com.baidu.eduai.colleges.home.model.ScheduleUpdateWeeks;
import com.baidu.eduai.colleges.home.model.ScheduleWeekCheckInfo;
import com.baidu.eduai.colleges.home.model.SettingSubjectAppraiseRspInfo;
import com.baidu.eduai.colleges.home.model.SubjectDocList;
import com.baidu.eduai.colleges.home.model.TermInfo;
import com.baidu.eduai.colleges.home.model.TimetableTeacherData;
import com.baidu.eduai.colleges.home.model.WeekInfo;
import com.baidu.eduai.colleges.home.university.net.CollegesScheduleApiService;
import com.baidu.eduai.colleges.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.ParamsUtils;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

// 课表所有相关
public class CollegesScheduleNetDataSource {

    /**
     * Created lazily on the first getInstance() call and then reused, so every caller shares one
     * API service.
     */
    private static CollegesScheduleNetDataSource sInstance;

    /**
     * Retrofit proxy built once in the constructor; every request method below goes through it.
     */
    private CollegesScheduleApiService mApiService;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static CollegesScheduleNetDataSource getInstance() {
        if(sInstance == null) {
            synchronized (CollegesScheduleNetDataSource.class){
                if(sInstance == null) {
                    sInstance = new CollegesScheduleNetDataSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so that getInstance() is the only way to obtain an instance.
     */
    private CollegesScheduleNetDataSource() {
        // Binds the schedule API interface to the service's base URL; the resulting proxy is
        // reused for every call.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://eduai.example", CollegesScheduleApiService.class);
    }

    /**
     * 获取一周课表数据
     */
    public void getScheduleTableOneWeek(long termId, long weekId, int localDataVer, final ILoadDataCallback<ScheduleOneWeekInfo> callback) {

        // The common body is fetched first so its shared fields are in the map before the
        // signature is computed.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("term_id", "" + termId);
        paramsMap.put("week_id", "" + weekId);
        paramsMap.put("local_data_ver", "" + localDataVer);

        // The signature must be added after every other key, because it is computed over the map
        // as it stands now; a key put after this line would go out unsigned.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ScheduleOneWeekInfo>> call = mApiService.getScheduleTableOneWeek(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        // enqueue returns at once; the callback fires later, when the response or failure arrives.
        call.enqueue(new DataResponseCallback<ScheduleOneWeekInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ScheduleOneWeekInfo>> call, DataResponseInfo<ScheduleOneWeekInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ScheduleOneWeekInfo>> call, DataResponseInfo<ScheduleOneWeekInfo> errorRsp) {
                // A server-side error forwards whatever payload the error response carries, so the
                // callback's failure argument may or may not be null.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ScheduleOneWeekInfo>> call, ResponseException ex) {
                // Transport failures such as no network carry no body, so the failure callback
                // always gets null here.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 同步获取一周课表数据
     */
    public Response<DataResponseInfo<ScheduleOneWeekInfo>> getScheduleTableOneWeekSync(long termId, long weekId, int localDataVer) {

        // Builds the same keys and signature as getScheduleTableOneWeek, so both variants hit the
        // endpoint with identical parameters.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("term_id", "" + termId);
        paramsMap.put("week_id", "" + weekId);
        paramsMap.put("local_data_ver", "" + localDataVer);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ScheduleOneWeekInfo>> call = mApiService.getScheduleTableOneWeek(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        // Stays null if execute() throws, so callers must null-check; a non-2xx reply still yields
        // a non-null Response.
        Response<DataResponseInfo<ScheduleOneWeekInfo>> response = null;
        try {
            // execute() blocks the calling thread until the reply arrives, so this method belongs
            // off the Android main thread.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 求哪些周的课表数据做了更新
     */
    public void getUpdateWeeks(String termId, ArrayList<ScheduleWeekCheckInfo> weekCheckList, final ILoadDataCallback<ScheduleUpdateWeeks> callback) {

        // The week version list is serialized to one JSON string so it can travel as a single
        // parameter; a null list becomes the text "null".
        Gson gson = new Gson();
        String local_week_lesson_vers = gson.toJson(weekCheckList);

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // String concatenation turns a null termId into the literal text "null" rather than
        // omitting the key.
        paramsMap.put("term_id", "" + termId);
        paramsMap.put("local_week_lesson_vers", "" + local_week_lesson_vers);

        // The signature covers the serialized week list too, so the list must be fully built
        // before this line.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Unlike the one-week fetch, this endpoint gets the signed map wrapped as a JSON request
        // body.
        Call<DataResponseInfo<ScheduleUpdateWeeks>> call = mApiService.getScheduleUpdatedWeeks(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));

        call.enqueue(new DataResponseCallback<ScheduleUpdateWeeks>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ScheduleUpdateWeeks>> call, DataResponseInfo<ScheduleUpdateWeeks> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ScheduleUpdateWeeks>> call, DataResponseInfo<ScheduleUpdateWeeks> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ScheduleUpdateWeeks>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Blocking form of getUpdateWeeks with the same parameters and signature; it unwraps the
     * result to the payload itself.
     */
    public ScheduleUpdateWeeks getUpdateWeeksSync(String termId, ArrayList<ScheduleWeekCheckInfo> weekCheckList) {

        Gson gson = new Gson();
        String local_week_lesson_vers = gson.toJson(weekCheckList);

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("term_id", "" + termId);
        paramsMap.put("local_week_lesson_vers", "" + local_week_lesson_vers);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ScheduleUpdateWeeks>> call = mApiService.getScheduleUpdatedWeeks(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));

        try {
            Response<DataResponseInfo<ScheduleUpdateWeeks>> response = call.execute();
            // A non-2xx HTTP status yields null; otherwise the payload inside the response body is
            // returned.
            return !response.isSuccessful() ? null : response.body().data;
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure also yields null, so callers cannot tell it apart from an HTTP error
            // by the return value.
            return null;
        }
    }

    /**
     * 获取单节课详情
     *
     * @param tempLessonId 单节课的唯一id
     */
    public void getLessonPageDetail(String tempLessonId, final ILoadDataCallback<DataResponseInfo<LessonPageDetail>> callback) {

        // lesson_id is stored without string concatenation, so a null id goes into the map as a
        // null value rather than the text "null".
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("lesson_id", tempLessonId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<LessonPageDetail>> call = mApiService.getLessonPageDetail(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<LessonPageDetail>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<LessonPageDetail>> call, DataResponseInfo<LessonPageDetail> dataRsp) {
                // This method hands the whole DataResponseInfo to the callback, not just its data,
                // so callers can read the error code and message as well.
                callback.onLoadedSuccess(dataRsp);
            }

            @Override
            public void onError(Call<DataResponseInfo<LessonPageDetail>> call, DataResponseInfo<LessonPageDetail> errorRsp) {
                // On a server error the full error response is passed through for the same reason.
                callback.onLoadedFailed(errorRsp);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<LessonPageDetail>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     *  保存课程简介
     */
    public void modifySubjectIntro(long subject_id, String subjectIntro, final ILoadDataCallback<ModifySubjectIntroRspInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("subject_id", "" + subject_id);
        // A null intro is sent as the text "null" because of the concatenation.
        paramsMap.put("subject_intro", "" + subjectIntro);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The intro may be long free text, and it goes in a JSON body built from the signed map.
        Call<DataResponseInfo<ModifySubjectIntroRspInfo>> call = mApiService.modifySubjectIntro(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));

        call.enqueue(new DataResponseCallback<ModifySubjectIntroRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ModifySubjectIntroRspInfo>> call, DataResponseInfo<ModifySubjectIntroRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ModifySubjectIntroRspInfo>> call, DataResponseInfo<ModifySubjectIntroRspInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ModifySubjectIntroRspInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取课程下全部资料，或课程下某资料类别
     * @param subject_id 课程id
     */
    public void getSubjectDocList(long subject_id, String resourceTypeId, int page, int limit, final ILoadDataCallback<SubjectDocList> callback) {

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("subject_id", "" + subject_id);
        // The resource type key is added only when non-empty; when it is skipped, it is also
        // absent from the signature computed below.
        if(!TextUtils.isEmpty(resourceTypeId)) {
            paramsMap.put("resource_type_id", "" + resourceTypeId);
        }
        // Page and limit are sent unchanged as pn and rn, for example page 2 and limit 20 become
        // "2" and "20"; no bounds are checked here.
        paramsMap.put("pn", "" + page);
        paramsMap.put("rn", "" + limit);

        // Signed after the optional key, so the signature matches whichever key set is actually
        // sent.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<SubjectDocList>> call = mApiService.getSubjectDocList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<SubjectDocList>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SubjectDocList>> call, DataResponseInfo<SubjectDocList> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SubjectDocList>> call, DataResponseInfo<SubjectDocList> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SubjectDocList>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 设置课程评价
     */
    public void appraiseTeacherSubject(long teacherSubjectId, String curUserId, String appraiseLabelId, final ILoadDataCallback<SettingSubjectAppraiseRspInfo> callback){

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // All three values are sent as text; a null curUserId or appraiseLabelId becomes "null".
        paramsMap.put("teacher_subject_id", "" + teacherSubjectId);
        paramsMap.put("cur_user_id", "" + curUserId);
        paramsMap.put("appraise_label_id", "" + appraiseLabelId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<SettingSubjectAppraiseRspInfo>> call = mApiService.appraiseTeacherSubject(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<SettingSubjectAppraiseRspInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<SettingSubjectAppraiseRspInfo>> call, DataResponseInfo<SettingSubjectAppraiseRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<SettingSubjectAppraiseRspInfo>> call, DataResponseInfo<SettingSubjectAppraiseRspInfo> errorRsp) {
                // 既然是重复评价，那就算了，当作OK处理
                if(errorRsp != null && (errorRsp.error == 4203 || TextUtils.equals(errorRsp.errmsg, "重复评价"))) {
                    // Either the code 4203 or the exact message is enough to count as success, and
                    // the callback then gets the error response's payload, which may be null.
                    callback.onLoadedSuccess(errorRsp.data);
                } else {
                    // Any other server error is a failure; the null check guards against a missing
                    // error response.
                    callback.onLoadedFailed(errorRsp != null ? errorRsp.data : null);
                }
            }

            @Override
            public void onFailure(Call<DataResponseInfo<SettingSubjectAppraiseRspInfo>> call, ResponseException ex) {
                // A transport failure is never treated as a duplicate rating, since no error code
                // is available.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 学期列表
     */
    public void termList(String orgId, final ILoadDataCallback<ArrayList<TermInfo>> callback) {

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // This endpoint names the organization "org", unlike the schedule endpoints above; keys
        // must match each endpoint exactly.
        paramsMap.put("org", "" + orgId);
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ArrayList<TermInfo>>> call = mApiService.termList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<ArrayList<TermInfo>>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<TermInfo>>> call, DataResponseInfo<ArrayList<TermInfo>> dataRsp) {
                // The success payload is the list of terms as parsed from the response.
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<TermInfo>>> call, DataResponseInfo<ArrayList<TermInfo>> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<TermInfo>>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取一个学期的周信息
     */
    public void weekList(String orgId, String termId, final ILoadDataCallback<ArrayList<WeekInfo>> callback){

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("org", "" + orgId);
        // The term goes under "term" here, while the schedule calls use "term_id" and
        // getTeacherData uses "termid".
        paramsMap.put("term", "" + termId);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Sent as a plain map, like termList, not as a JSON body.
        Call<DataResponseInfo<ArrayList<WeekInfo>>> call = mApiService.weekList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        call.enqueue(new DataResponseCallback<ArrayList<WeekInfo>>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<ArrayList<WeekInfo>>> call, DataResponseInfo<ArrayList<WeekInfo>> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ArrayList<WeekInfo>>> call, DataResponseInfo<ArrayList<WeekInfo>> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ArrayList<WeekInfo>>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });

    }

    /**
     * 同步获取一个学期的周信息
     */
    public Response<DataResponseInfo<ArrayList<WeekInfo>>> weekListSync(String orgId, String termId){

        // Same keys and signature as weekList, so both variants return identical data for the same
        // arguments.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("org", "" + orgId);
        paramsMap.put("term", "" + termId);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        Call<DataResponseInfo<ArrayList<WeekInfo>>> call = mApiService.weekList(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);

        // Stays null when execute() throws an IOException; callers must check both for null and
        // for isSuccessful().
        Response<DataResponseInfo<ArrayList<WeekInfo>>> response = null;
        try {
            // Blocks the calling thread until the reply arrives.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 老师主页
     *
     * @param role 1——老师，其他——学生
     */
    public void getTeacherData(String termId, String teacherId, int role, final ILoadDataCallback<TimetableTeacherData> callback) {

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // Uses the keys "termid" and "teacherid" with no underscore, as this endpoint expects.
        paramsMap.put("termid", "" + termId);
        paramsMap.put("teacherid", "" + teacherId);

        // Signed before the endpoint is chosen, because both endpoints take the same signed
        // parameters.
        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // Always assigned by the branch below, so it is non-null by the time enqueue runs.
        Call<DataResponseInfo<TimetableTeacherData>> call = null;

        // Only role 1 selects the teacher endpoint; any other value, such as 0, 2 or -1, goes to
        // the student-facing one.
        if(role == 1) {
            call = mApiService.getTeacherData(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        }else {
            call = mApiService.getTeacherDataForStudent(CommonRequestHelper.commonEducationalRequestHeader(), paramsMap);
        }

        // Both endpoints return the same TimetableTeacherData type, so one callback serves both.
        call.enqueue(new DataResponseCallback<TimetableTeacherData>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<TimetableTeacherData>> call, DataResponseInfo<TimetableTeacherData> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<TimetableTeacherData>> call, DataResponseInfo<TimetableTeacherData> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<TimetableTeacherData>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Saves a teacher's description; the text is nested in a JSON "info" parameter instead of
     * being sent as its own key.
     */
    public void modifyTeacherDesc(String teacherId, String desc, final ILoadDataCallback<ModifyTeacherDescRspInfo> callback) {

        // Wraps the description in a one-entry map under "desc", which getJsonParams then turns
        // into one string.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("desc", desc);
        String infoJson = ParamsUtils.getJsonParams(infoMap);

        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        // The teacher is identified here by the "jiaowuid" key rather than "teacherid".
        paramsMap.put("jiaowuid", "" + teacherId);
        // The nested JSON string is placed in the map before signing, so the signature covers the
        // serialized description.
        paramsMap.put("info", infoJson);

        paramsMap.put("api_sign", SignatureHelper.eduaiSign(paramsMap));

        // The signed map, with the nested info string inside it, goes as a JSON request body.
        Call<DataResponseInfo<ModifyTeacherDescRspInfo>> calll = mApiService.modifyTeacherDesc(CommonRequestHelper.commonEducationalRequestHeader(), ParamsUtils.getJsonRequestBody(paramsMap));

        calll.enqueue(new DataResponseCallback<ModifyTeacherDescRspInfo>() {

            @Override
            public void onSuccess(Call<DataResponseInfo<ModifyTeacherDescRspInfo>> call, DataResponseInfo<ModifyTeacherDescRspInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<ModifyTeacherDescRspInfo>> call, DataResponseInfo<ModifyTeacherDescRspInfo> errorRsp) {
                // Unlike the other methods, a server error passes null instead of its payload, so
                // callers cannot tell an error reply from a transport failure here.
                callback.onLoadedFailed(null);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<ModifyTeacherDescRspInfo>> call, ResponseException ex) {
                // Transport failures also report null, matching the error path above.
                callback.onLoadedFailed(null);
            }
        });
    }
}
