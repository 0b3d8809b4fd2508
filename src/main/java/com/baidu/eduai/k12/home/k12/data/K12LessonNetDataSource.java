/*
 * Issues the lesson-page network requests for the K12 home module through one shared instance that
 * owns a single Retrofit service for the K12LessonApiService endpoints. Each public method starts
 * from the common header and body maps and adds its own query fields. Most methods then sign the
 * fields with SignatureHelper.eduaiSign and store the result as api_sign. Each method then
 * enqueues the call asynchronously. Every outcome reaches the caller's ILoadDataCallback: the data
 * field on success, the error response's data on error, and null on transport failure. No method
 * returns a result directly.
 */
package com.baidu.eduai.k12.home.k12.data;

import com.baidu.eduai.k12.home.common.ILoadDataCallback;
import com.baidu.eduai.k12.home.k12.net.K12LessonApiService;
import com.baidu.eduai.k12.home.model.K12LectureDetailInfo;
import com.baidu.eduai.k12.home.model.K12LectureInfo;
import com.baidu.eduai.k12.home.model.K12LectureTabIndexInfo;
import com.baidu.eduai.k12.home.model.K12LessonDetailRequestParam;
import com.baidu.eduai.k12.home.model.K12SettingLessonInfo;
import com.baidu.eduai.k12.login.view.UserContext;
import com.baidu.eduai.k12.util.CommonRequestHelper;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.DataResponseInfo;
import com.baidu.eduai.sdk.http.net.DataResponseCallback;
import com.baidu.eduai.sdk.http.net.ResponseException;
import com.baidu.eduai.sdk.http.utils.SignatureHelper;

import java.util.Map;

import retrofit2.Call;

public class K12LessonNetDataSource {
    /**
     * Created lazily by getInstance and then reused, so every caller shares the one mApiService.
     */
    private static K12LessonNetDataSource sInstance;
    private K12LessonApiService mApiService;
    /**
     * Sent unchanged as the rn query value on every detail request; only pn varies per call.
     */
    private static String REQUEST_PARAM_RN="20";

    /**
     * Creates the instance on first use with a check, a lock on the class and a second check, so
     * two threads racing past the first check still build it only once inside the lock.
     */
    public static K12LessonNetDataSource getInstance() {
        if (sInstance == null) {
            synchronized (K12LessonNetDataSource.class) {
                if (sInstance == null) {
                    sInstance = new K12LessonNetDataSource();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so instances come only from getInstance; the Retrofit service is built once here
     * against a fixed base URL, and endpoint paths without a leading slash are appended to it.
     */
    private K12LessonNetDataSource() {
        mApiService = EduAiRetrofitHelper.newRetrofitService("https://lessons.example", K12LessonApiService.class);
    }

    /**
     * Fetches tab index data for a unit and lesson. baseUrl is not used as a URL here; it is sent
     * as the q query value alongside unite and lesson.
     */
    public void getK12LectureTabInfo(String baseUrl, String unitId, final String lessonId, final ILoadDataCallback<K12LectureTabIndexInfo> callback)
    {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        // The body map collects every query parameter below, while the header map is passed to the
        // service untouched.
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        UserContext userContext = UserContext.getUserContext();
        userContext.getUserInfo();
        paramMap.put("q",baseUrl);
        paramMap.put("unite",unitId);
        paramMap.put("lesson",lessonId);
        // The signature covers every field added so far, so it must come after the last put and
        // before api_sign is stored; a field put after this line would be sent but not signed.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        // The same map becomes the query string, so api_sign travels next to the fields it was
        // computed from.
        Call<DataResponseInfo<K12LectureTabIndexInfo>> call = mApiService.getK12LectureTabInfo(headMap,paramMap);
        // enqueue runs the request asynchronously; the method returns at once, and the outcome
        // reaches callback only through the three overrides below.
        call.enqueue(new DataResponseCallback<K12LectureTabIndexInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12LectureTabIndexInfo>> call, DataResponseInfo<K12LectureTabIndexInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }
            @Override
            public void onError(Call<DataResponseInfo<K12LectureTabIndexInfo>> call, DataResponseInfo<K12LectureTabIndexInfo> errorRsp) {
                // An error response forwards its own data field, so onLoadedFailed can receive a
                // non-null value here.
                callback.onLoadedFailed(errorRsp.data);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<K12LectureTabIndexInfo>> call, ResponseException ex) {
                // Only an exception is available on transport failure, so the failure callback
                // gets null and callers must accept a null argument.
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Fetches lecture data for a phase, subject, version and grade, which are joined into one q
     * value, with shieldMidTerm sent as text.
     */
    public void getK12LectureInfo(String phase, String subject, String ver, String grade, int shieldMidTerm, final ILoadDataCallback<K12LectureInfo> callback)
    {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        UserContext userContext = UserContext.getUserContext();
        userContext.getUserInfo();
        // Joined with underscores in this fixed order, e.g. phase "p", subject "s", ver "v", grade
        // "g" give "p_s_v_g"; a null part becomes the text null through string concatenation.
        String q = phase+"_"+subject+"_"+ver+"_"+grade;
        paramMap.put("q", q);
        // Concatenating with an empty string turns the int into its decimal text, e.g. 1 becomes
        // "1".
        paramMap.put("shieldMidTerm", shieldMidTerm+"");
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<K12LectureInfo>> call = mApiService.getK12LectureInfo(headMap,paramMap);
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
     * Fetches one page of documents for a lesson; every field comes from requestParam, which must
     * not be null because its fields are read directly.
     */
    public void getK12LectureDetailInfo(K12LessonDetailRequestParam requestParam,final ILoadDataCallback<K12LectureDetailInfo> callback)
    {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        String q = requestParam.baseUrl;
        paramMap.put("q", q);
        // sType and pn are converted with String.valueOf; the remaining fields are already strings
        // and are put as they are.
        paramMap.put("stype", String.valueOf(requestParam.sType));
        paramMap.put("pn", String.valueOf(requestParam.pn));
        paramMap.put("rn", REQUEST_PARAM_RN);
        paramMap.put("lesson", requestParam.lessonID);
        paramMap.put("unite", requestParam.unitId);
        paramMap.put("order", requestParam.sortType);
        paramMap.put("is_baiqiang", requestParam.isFamousSchool);
        paramMap.put("is_own", requestParam.isUserSchool);
        paramMap.put("lm", requestParam.docType);
        paramMap.put("province", requestParam.province);
        // No api_sign is added in this method, so the query holds only the common body and the
        // fields above.
        Call<DataResponseInfo<K12LectureDetailInfo>> call = mApiService.getK12LectureDetailInfo(headMap,paramMap);
        call.enqueue(new DataResponseCallback<K12LectureDetailInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12LectureDetailInfo>> call, DataResponseInfo<K12LectureDetailInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }
            @Override
            public void onError(Call<DataResponseInfo<K12LectureDetailInfo>> call, DataResponseInfo<K12LectureDetailInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<K12LectureDetailInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Sends a favourite request whose fields come entirely from the caller's bodyMap; the callback
     * comes first in this signature, unlike the getters.
     */
    public void setDocFav(final ILoadDataCallback<String> callback,Map<String, String> bodyMap) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        // Caller entries are added after the common body, so a key present in both takes the
        // caller's value; a null bodyMap makes putAll throw.
        paramMap.putAll(bodyMap);
        // No signature is computed here, so the query carries exactly the common body plus
        // bodyMap.
        Call<DataResponseInfo<String>> call = mApiService.setFavor(headMap, paramMap);
        call.enqueue(new DataResponseCallback<String>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<String>> call, DataResponseInfo<String> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }
            @Override
            public void onError(Call<DataResponseInfo<String>> call, DataResponseInfo<String> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<String>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Mirrors setDocFav and calls the unfav endpoint, merging bodyMap by the same rule.
     */
    public void setDocUnFav(final ILoadDataCallback<String> callback,Map<String, String> bodyMap) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.putAll(bodyMap);
        Call<DataResponseInfo<String>> call = mApiService.setUnFavor(headMap, paramMap);
        call.enqueue(new DataResponseCallback<String>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<String>> call, DataResponseInfo<String> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }
            @Override
            public void onError(Call<DataResponseInfo<String>> call, DataResponseInfo<String> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<String>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Fetches version data for a phase, grade and subject; corpus is sent under the key version.
     */
    public void getLessonSettingInfo(String phase,String grade,String subject,String corpus,final ILoadDataCallback<K12SettingLessonInfo> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("phase",phase);
        paramMap.put("grade",grade);
        paramMap.put("subject",subject);
        paramMap.put("version",corpus);
        // Signed over the four fields above together with the common body.
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<K12SettingLessonInfo>> call = mApiService.getK12VersionInfo(headMap,paramMap);
        call.enqueue(new DataResponseCallback<K12SettingLessonInfo>() {
            @Override
            public void onSuccess(Call<DataResponseInfo<K12SettingLessonInfo>> call, DataResponseInfo<K12SettingLessonInfo> dataRsp) {
                callback.onLoadedSuccess(dataRsp.data);
            }
            @Override
            public void onError(Call<DataResponseInfo<K12SettingLessonInfo>> call, DataResponseInfo<K12SettingLessonInfo> errorRsp) {
                callback.onLoadedFailed(errorRsp.data);
            }
            @Override
            public void onFailure(Call<DataResponseInfo<K12SettingLessonInfo>> call, ResponseException ex) {
                callback.onLoadedFailed(null);
            }
        });
    }

    /**
     * Sends the same q, unite and lesson fields as getK12LectureTabInfo, but to the syncuserinfo
     * endpoint, and reports the untyped data as Object.
     */
    public void setTargetLessonInfo(String baseUrl,String uniteId,String lessonId, final ILoadDataCallback<Object> callback) {
        Map<String, String> headMap = CommonRequestHelper.commonRequestHeader();
        Map<String, String> paramMap = CommonRequestHelper.commonRequestBody();
        paramMap.put("q", baseUrl);
        paramMap.put("unite", uniteId);
        paramMap.put("lesson", lessonId);
        String sign = SignatureHelper.eduaiSign(paramMap);
        paramMap.put("api_sign", sign);
        Call<DataResponseInfo<Object>> call = mApiService.setTargetLessonInfo(headMap,paramMap);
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
                // As in the other methods, a transport failure reaches the caller as
                // onLoadedFailed(null).
                callback.onLoadedFailed(null);
            }
        });
    }
}
