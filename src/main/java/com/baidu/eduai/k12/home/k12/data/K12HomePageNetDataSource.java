/*
 * Builds signed request parameters for the K12 home page endpoints and sends each request through
 * one Retrofit service created once per process. Each result is reported asynchronously to an
 * ILoadDataCallback. Every public method follows the same order: take the common body map, add its
 * own fields, sign the map, store the signature under "api_sign", then enqueue the call with the
 * common header map. Most methods use DataResponseCallback and map its three outcomes onto the
 * caller's callback. Success passes the response data, and the two failure paths pass the error
 * data or null. The lesson info request instead receives a raw string and parses it by hand.
 */
package com.baidu.eduai.k12.home.k12.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.k12.net.K12HomePageApiService;
import com.baidu.eduai.k12.home.model.HomePageResourceListItemInfo;
import com.baidu.eduai.k12.home.model.K12HomeFeedInfo;
import com.baidu.eduai.k12.home.model.K12HomePageLessonInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12PhaseGradeInfo;
import com.baidu.eduai.k12.home.model.K12SyncLessonInfo;
import com.baidu.eduai.k12.home.model.K12TargetLessonInfo;
import com.baidu.eduai.k12.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.constant.ResponseCodeEnum;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * K12 首页网络数据源
 *
 */
public class K12HomePageNetDataSource {

    /**
     * The single shared instance, created lazily by getInstance and kept for the life of the
     * process.
     */
    private static K12HomePageNetDataSource sInstance;
    /**
     * Built once in the constructor and reused by every request method, so all requests here share
     * one base address.
     */
    private K12HomePageApiService mApiService;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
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

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private K12HomePageNetDataSource() {
        mApiService
                = EduAiRetrofitHelper.newRetrofitService("https://eduai.example",
                K12HomePageApiService.class);
    }

    /**
     *  获取首页资源列表
     * @param cid        cid
     * @param pn         page num 页码
     * @param rn         返回请求个数
     * @param callback  数据加载回调
     */
    public void getHomePageListInfo(String cid, int pn, int rn, final ILoadDataCallback<ArrayList<HomePageResourceListItemInfo>> callback) {
        // Starts from the shared body parameters; the page fields are put in before signing so the
        // signature covers them.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        paramsMap.put("cid", cid);
        // Page number and count are sent as decimal strings, e.g. pn 2 and rn 20 become "2" and
        // "20".
        paramsMap.put("pn", "" + pn);
        paramsMap.put("rn", "" + rn);
        // The signature is computed over the map as it stands at this point, so api_sign itself is
        // not signed. Any field put into the map after this line would be sent without being
        // covered by the signature.
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<K12HomeFeedInfo>> call = mApiService.getK12HomePageListInfo(
                CommonRequestHelper.commonRequestHeader(), paramsMap);
        // Handlers run later on Retrofit's callback, so this method returns before the caller
        // hears anything.
        call.enqueue(new DataResponseCallback<K12HomeFeedInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12HomeFeedInfo>> call, DataResponseInfo<K12HomeFeedInfo> dataRsp) {

                // Unwraps the feed list from the response data, so callers receive only the list
                // and never the surrounding K12HomeFeedInfo.
                callback.onLoadedSuccess(dataRsp.data.feedList);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12HomeFeedInfo>> call, DataResponseInfo<K12HomeFeedInfo> errorRsp) {
                // An error response may carry no data, so a null data gives null instead of
                // reading feedList. Otherwise whatever list came with the error is handed on.
                callback.onLoadedFailed(errorRsp.data == null ? null : errorRsp.data.feedList);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12HomeFeedInfo>> call, ResponseException ex) {
                // Failures of this kind carry no payload, so the caller always receives null here.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     *  获取首页课程信息
     * @param callback  数据加载回调
     */
    public void getHomePageLessonInfo(final ILoadDataCallback<K12HomePageLessonInfo> callback) {
        // No method-specific fields: only the common body is signed and sent.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        // Requested as a raw String rather than through DataResponseCallback, so the status, error
        // code and payload are all checked by hand below.
        Call<String> adapterCall = mApiService.getK12HomePageLessonAdapterInfo(
                CommonRequestHelper.commonRequestHeader(), paramsMap);
        adapterCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A null response, an unsuccessful HTTP status and an empty body all go to
                // onFailure, which reports null to the caller.
                if (null == response) {
                    onFailure(call, null);
                    return;
                }

                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }

                if (response.body() == null) {
                    onFailure(call, null);
                } else {
                    try {
                        K12HomePageLessonInfo lessonInfo;

                        // A first pass reads only the error code and recommend_status with
                        // org.json, before any Gson mapping is attempted.
                        JSONObject rspJson = new JSONObject(response.body());
                        // A missing "error" field defaults to -1 and is then compared against the
                        // success code like any other value.
                        int error = rspJson.optInt("error", -1);

                        if (error != ResponseCodeEnum.SUCCESS.code()) {
                            onFailure(call, null);
                            return;
                        }

                        // If "data" is absent, optJSONObject returns null and the next call
                        // throws. The catch below turns that into a failure report with null.
                        JSONObject dataObj = rspJson.optJSONObject("data");
                        // A recommend_status of 0, or a missing one, returns an empty
                        // K12HomePageLessonInfo with recommendStatus 0 and skips mapping the body.
                        int hasData = dataObj.optInt("recommend_status", 0);
                        if (hasData == 0) {
                            lessonInfo = new K12HomePageLessonInfo();
                            lessonInfo.recommendStatus = 0;
                        } else {
                            // Otherwise the whole body is parsed a second time with Gson. The
                            // anonymous TypeToken keeps the generic
                            // DataResponseInfo<K12HomePageLessonInfo> type through erasure, and
                            // its data becomes the result.
                            Gson gson = new Gson();
                            TypeToken<DataResponseInfo<K12HomePageLessonInfo>> token
                                    = new TypeToken<DataResponseInfo<K12HomePageLessonInfo>>() {
                            };
                            DataResponseInfo<K12HomePageLessonInfo> dataRsp = gson.fromJson(response.body(), token.getType());
                            lessonInfo = dataRsp.data;
                        }

                        // This call sits inside the try, so an exception thrown by the caller's
                        // onLoadedSuccess is also caught and followed by onLoadedFailed(null).
                        callback.onLoadedSuccess(lessonInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(call, null);
                    }
                }
            }

            // Also called directly from onResponse with a null Throwable. Since t is never read,
            // every failure reaches the caller as null.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     *  同步课程信息
     * @param callback  数据加载回调
     */
    public void syncLessonInfo(final ILoadDataCallback<K12SyncLessonInfo> callback) {
        // Same signed-request flow with no extra fields; the data object of either a success or an
        // error response goes to the caller as is.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<K12SyncLessonInfo>> call = mApiService.syncLessonInfo(
                CommonRequestHelper.commonRequestHeader(), paramsMap);
        call.enqueue(new DataResponseCallback<K12SyncLessonInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12SyncLessonInfo>> call, DataResponseInfo<K12SyncLessonInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12SyncLessonInfo>> call, DataResponseInfo<K12SyncLessonInfo> errorRsp) {
                // The error response's data may itself be null; it is passed on without a check.
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12SyncLessonInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     *  获取已设置的教材信息
     * @param callback  数据加载回调
     */
    public void getK12TargetLessonInfo(final ILoadDataCallback<K12TargetLessonInfo> callback) {
        // Only the common body is signed; the target lesson data is relayed the same way as in
        // syncLessonInfo.
        Map<String, String> paramsMap = CommonRequestHelper.commonRequestBody();
        String sign = SignatureHelper.eduaiSign(paramsMap);
        paramsMap.put("api_sign", sign);

        Call<DataResponseInfo<K12TargetLessonInfo>> call = mApiService.getK12TargetLessonInfo(
                CommonRequestHelper.commonRequestHeader(), paramsMap);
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
     *  设置目标教材
     * @param baseUrl baseurl
     * @param uniteId uniteId
     * @param lessonId lessonId
     * @param callback callback
     */
    public void setTargetLessonInfo( String baseUrl, String uniteId, String lessonId,
            final ILoadDataCallback<Object> callback) {
        // The header map is taken before the body here, but as elsewhere only the body map is
        // signed.
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // The base address argument travels as the "q" parameter together with the unit and lesson
        // ids, and all three are covered by the signature.
        paramMap.put("q", baseUrl);
        paramMap.put("unite", uniteId);
        paramMap.put("lesson", lessonId);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<Object>> call = mApiService.setTargetLessonInfo(headMap, paramMap);
        call.enqueue(new DataResponseCallback<Object>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<Object>> call, DataResponseInfo<Object> dataRsp) {
                // The response data is untyped Object and is passed on exactly as received.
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
     *  获取讲义信息
     * @param phase phase
     * @param subject subject
     * @param ver ver
     * @param grade grade
     * @param shieldMidTerm shieldMidTerm
     * @param callback callback
     */
    public void getK12LectureInfo(
            String phase, String subject, String ver, String grade, int shieldMidTerm,
            final ILoadDataCallback<K12LectureInfo> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();

        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // The four selectors are joined with underscores into one "q" value, e.g. phase "1",
        // subject "2", ver "3", grade "4" give "1_2_3_4". A null argument appears as the text
        // "null".
        paramMap.put("q", phase + "_" + subject + "_" + ver + "_" + grade);
        // The int flag is sent as its decimal string, e.g. 1 becomes "1".
        paramMap.put("shieldMidTerm", shieldMidTerm + "");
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
     *  获取学段年级列表
     * @param phase phase
     * @param subject subject
     * @param grade grade
     * @param version version
     * @param callback callback
     */
    public void getPhaseGradeList(String phase, String subject, String grade, String version,
            final ILoadDataCallback<K12PhaseGradeInfo> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();

        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // Unlike the lecture request, the selectors go out as separate fields, and version is sent
        // under the key "ver".
        paramMap.put("phase", phase);
        paramMap.put("subject", subject);
        paramMap.put("grade", grade);
        paramMap.put("ver", version);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);

        Call<DataResponseInfo<K12PhaseGradeInfo>> call = mApiService.getPhaseGradeList(headMap, paramMap);
        call.enqueue(new DataResponseCallback<K12PhaseGradeInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12PhaseGradeInfo>> call, DataResponseInfo<K12PhaseGradeInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }

            @Override
            public void onError(Call<DataResponseInfo<K12PhaseGradeInfo>> call, DataResponseInfo<K12PhaseGradeInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }

            @Override
            public void onFailure(Call<DataResponseInfo<K12PhaseGradeInfo>> call, ResponseException ex) {
                // As in every other method here, a failure without a response body reports null.
                callback.onLoadedFailed(null);
            }
        });
    }

}
