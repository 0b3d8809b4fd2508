/*
 * Builds signed requests for the K12 home page endpoints and delivers the results through
 * ILoadDataCallback. A single lazily created instance holds one Retrofit service. Each public
 * method follows the same order: take the shared request body map, add its own parameters, compute
 * api_sign over the map, then enqueue the call with the shared header map. Replies arrive
 * asynchronously: success passes the payload to onLoadedSuccess, a server error reply passes
 * whatever payload it carries to onLoadedFailed, and a transport failure passes null. Only the
 * lesson method reads the raw body string and parses it by hand.
 */
package com.baidu.eduai.home.k12.data;

import com.baidu.eduai.home.common.ILoadDataCallback;
import com.baidu.eduai.home.k12.net.K12HomePageApiService;
import com.baidu.eduai.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.home.model.K12HomeFeedInfo;
import com.baidu.eduai.home.model.K12HomePageLessonInfo;
import com.baidu.eduai.home.model.K12LectureInfo;
import com.baidu.eduai.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.home.model.K12SyncLessonInfo;
import com.baidu.eduai.home.model.K12TargetLessonInfo;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.baidu.eduai.util.CommonRequestHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * k12首页网络数据层
 */
public class K12HomePageNetDataSource {

    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * Retrofit service.
     */
    private static K12HomePageNetDataSource sInstance;
    private K12HomePageApiService mApiService;

    /**
     * Checks for null both before and after taking the class lock, so only the first callers pay
     * for synchronization and concurrent first calls end up with one instance.
     */
    public static K12HomePageNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (K12HomePageNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new K12HomePageNetDataSource();
                }
            }
        }
        return sInstance;
    }

    private K12HomePageNetDataSource() {
        // The service interface's endpoint paths are resolved against this fixed base, so every
        // request from this class goes to the same host.
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://service.example", K12HomePageApiService.class);
    }

    /**
     * 获取资源列表信息
     *
     * @param cid      拼接参数
     * @param pn       页码
     * @param rn       拉取条数
     * @param callback 回调
     */
    public void getHomePageListInfo(String cid, int pn, int rn, final ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>> callback) {
        // A fresh map from the helper; the request parameters must be added to it before signing.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("cid", cid);
        // Page values are sent as decimal strings, e.g. pn 2 and rn 20 become "2" and "20".
        paramsMap.put("pn", "" + pn);
        paramsMap.put("rn", "" + rn);

        // The signature is computed over the entries present at this point, so every request
        // parameter must be put before this line. api_sign itself is added afterwards and is not
        // part of the signed content.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<K12HomeFeedInfo>> call = mApiService.getK12HomePageListInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<K12HomeFeedInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12HomeFeedInfo>> call, DataResponseInfo<K12HomeFeedInfo> dataRsp) {
                // Hands over only the feed list, not the wrapping feed info.
                callback.onLoadedSuccess(dataRsp.data.feedList);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12HomeFeedInfo>> call, DataResponseInfo<K12HomeFeedInfo> errorRsp) {
                // A server error reply may still carry a feed list, which is passed on; a reply
                // without data yields null.
                callback.onLoadedFailed(errorRsp.data == null ? null : errorRsp.data.feedList);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12HomeFeedInfo>> call, ResponseException ex) {
                // Transport or conversion failures carry no payload, so the caller gets null.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取特定课程信息
     *
     * @param callback 回调
     */
    public void getHomePageLessonInfo(final ILoadDataCallback<K12HomePageLessonInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        // Asks for the raw body string instead of a typed response, so the recommend_status flag
        // can be inspected before deciding how to build the result.
        Call<String> adapterCall = mApiService.getK12HomePageLessonAdapterInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        adapterCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Each rejected case calls this anonymous class's own onFailure, which reports
                // null to the caller.
                if (null == response) {
                    onFailure(call, null);
                    return;
                }
                // Covers any non-2xx HTTP status.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                if (null == response.body()) {
                    onFailure(call, null);
                    return;
                }

                try {
                    JSONObject rspJson = new JSONObject(response.body());
                    // An absent error field reads as -1, which is handled like any other
                    // non-success code.
                    int error = rspJson.optInt("error", -1);
                    // If the reply has no data object, optJSONObject returns null and the chained
                    // optInt throws, which lands in the catch below as a failure. A missing
                    // recommend_status reads as 0.
                    if (error == ResponseCodeEnum.SUCCESS.code()) {
                        //请求成功
                        int hasData = rspJson.optJSONObject("data").optInt("recommend_status", 0);
                        K12HomePageLessonInfo lessonInfo;
                        // With recommend_status 0 the body is not parsed further, and the caller
                        // gets an otherwise empty info whose recommendStatus is 0; a body whose
                        // data is {"recommend_status":0} takes this path. Any other value, such as
                        // 1, parses the whole body with Gson.
                        if (hasData == 0) {
                            lessonInfo = new K12HomePageLessonInfo();
                            lessonInfo.recommendStatus = 0;
                        } else {
                            Gson gson = new Gson();
                            // The anonymous subclass keeps the generic argument, so Gson can
                            // rebuild DataResponseInfo<K12HomePageLessonInfo> instead of a raw
                            // map.
                            TypeToken<DataResponseInfo<K12HomePageLessonInfo>> typeToken = new TypeToken<DataResponseInfo<K12HomePageLessonInfo>>() {
                            };
                            DataResponseInfo<K12HomePageLessonInfo> dataRsp = gson.fromJson(response.body(), typeToken.getType());
                            lessonInfo = dataRsp.data;

                        }
                        callback.onLoadedSuccess(lessonInfo);
                    } else {
                        //失败
                        onFailure(call, null);
                    }
                } catch (Exception e) {
                    // JSON errors, Gson errors and the missing data case are all caught here and
                    // reported the same way, as a failure.
                    e.printStackTrace();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached for network errors and for every rejection above; the throwable is
                // ignored and null is reported.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 同步课程信息
     *
     * @param callback 回调
     */
    public void syncLessonInfo(final ILoadDataCallback<K12SyncLessonInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        // Same sign-then-enqueue sequence as the list request, but with only the common
        // parameters.
        Call<DataResponseInfo<K12SyncLessonInfo>> call = mApiService.syncLessonInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<K12SyncLessonInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12SyncLessonInfo>> call, DataResponseInfo<K12SyncLessonInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12SyncLessonInfo>> call, DataResponseInfo<K12SyncLessonInfo> errorRsp) {
                // Passes on the error reply's data, which can be null.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12SyncLessonInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 获取目标课程信息
     *
     * @param callback 回调
     */
    public void getK12TargetLessonInfo(final ILoadDataCallback<K12TargetLessonInfo> callback) {
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();

        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);
        Call<DataResponseInfo<K12TargetLessonInfo>> call = mApiService.getK12TargetLessonInfo(CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<K12TargetLessonInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12TargetLessonInfo>> call, DataResponseInfo<K12TargetLessonInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12TargetLessonInfo>> call, DataResponseInfo<K12TargetLessonInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12TargetLessonInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * 设置目标课程
     *
     * @param callback 回调
     */
    public void setTargetLessonInfo(String baseUrl, String uniteId, String lessonId, final ILoadDataCallback<Object> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        // Sends the baseUrl argument under key q, alongside the unite and lesson ids; all three
        // are signed together.
        paramMap.put("q", baseUrl);
        paramMap.put("unite", uniteId);
        paramMap.put("lesson", lessonId);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<Object>> call = mApiService.setTargetLessonInfo(headMap, paramMap);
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
     * @param phase    学部
     * @param subject  科目
     * @param ver      版本
     * @param grade    年级
     * @param callback 数据回调
     */
    public void getK12LectureInfo(String phase, String subject, String ver, String grade, final ILoadDataCallback<K12LectureInfo> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        // Joins the four arguments with underscores, e.g. phase "1", subject "2", ver "3" and
        // grade "4" give q "1_2_3_4". A null argument becomes the text "null".
        paramMap.put("q", phase + "_" + subject + "_" + ver + "_" + grade);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<K12LectureInfo>> call = mApiService.getK12LectureInfo(headMap, paramMap);
        call.enqueue(new DataResponseCallback<K12LectureInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12LectureInfo>> call, DataResponseInfo<K12LectureInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12LectureInfo>> call, DataResponseInfo<K12LectureInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12LectureInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * @param phase       学部
     * @param subject     科目
     * @param grade       年级
     * @param version     版本
     * @param loadDataCallback 数据回调
     */
    public void getPhaseGradeList(String phase, String subject, String grade, String version, final ILoadDataCallback<K12PhaseGradeInfo> loadDataCallback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();

        paramMap.put("phase", phase);
        paramMap.put("subject", subject);
        paramMap.put("grade", grade);
        // The version argument goes under key ver. This method takes its arguments in the order
        // phase, subject, grade, version, which differs from the lecture method.
        paramMap.put("ver", version);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<K12PhaseGradeInfo>> call = mApiService.getPhaseGradeList(headMap, paramMap);
        call.enqueue(new DataResponseCallback<K12PhaseGradeInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12PhaseGradeInfo>> call, DataResponseInfo<K12PhaseGradeInfo> dataRsp) {
                loadDataCallback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12PhaseGradeInfo>> call, DataResponseInfo<K12PhaseGradeInfo> errorRsp) {
                loadDataCallback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12PhaseGradeInfo>> call, ResponseException ex) {
                // Follows the same null-on-failure rule as the other typed requests.
                loadDataCallback.onLoadedFailed(null);
            }
        });
    }
}
