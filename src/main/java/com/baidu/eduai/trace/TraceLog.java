/*
 * Sends app usage events to a remote trace endpoint over HTTP. Each public method whose name
 * starts with "on" fills a small map with a fixed event code under "a" and some resource fields,
 * then hands it to featureTrace. featureTrace copies that map into a fresh one, together with
 * device fields read once when the class loads and user fields fetched from optional providers at
 * send time. send then queues the request through a Retrofit service built in the private
 * constructor. All callers share one instance through getInstance, and user fields stay empty
 * until the setters install providers.
 */
package com.baidu.eduai.trace;

import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.eduai.frame.app.EduAiApplication;
import com.baidu.eduai.frame.util.PhoneUtil;
import com.baidu.eduai.sdk.http.EduAiRetrofitHelper;
import com.baidu.eduai.sdk.http.model.ResponseInfo;
import com.baidu.eduai.sdk.http.net.DefaultResponseCallback;
import com.baidu.eduai.sdk.http.utils.PackageUtil;
import com.baidu.eduai.trace.net.TraceApiService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class TraceLog {
    /**
     * Base URL for the Retrofit service created in the constructor; every event goes to this host.
     */
    public static final String TRACE_URL = "https://eduaiuba.baidu.com/";
    /**
     * Volatile so that a thread reading a non-null reference in getInstance's unsynchronized first
     * check also sees the fully built instance.
     */
    private static volatile TraceLog sInstance = null;
    private TraceApiService mApiService;
    private TraceConfig.IGetUid mGetUid;
    private TraceConfig.IGetOrgId mGetOrgId;
    private TraceConfig.IGetUserPhase mGetUserPhase;
    private TraceConfig.IGetUserCategory mGetUserCategory;
    private static String sSystemOsVersion = "";
    private static String sAppVersion = "";
    private static String sPhoneMode = "";
    private static String sCuid = "";

    /**
     * Filled once in the static block with the four device fields and never written afterwards.
     * featureTrace only reads it through putAll into its own per-event map, so events never change
     * it.
     */
    private static Map<String, String> sCommonTraceMap = new HashMap<>(4);

    static {
        // These run once, when the class is first initialized, so the OS version, app version,
        // phone model and cuid stay fixed for the life of the process.
        sSystemOsVersion = PhoneUtil.getBuildVersion();
        sAppVersion = PackageUtil.getVersionName(EduAiApplication.getApplication());
        sPhoneMode = PhoneUtil.getPhoneModel();
        sCuid = CommonParam.getCUID(EduAiApplication.getApplication());

        sCommonTraceMap.put("os", sSystemOsVersion);
        sCommonTraceMap.put("ver", sAppVersion);
        sCommonTraceMap.put("phone_model", sPhoneMode);
        sCommonTraceMap.put("cuid", sCuid);
    }


    private TraceLog() {
        // Every event goes through this one service instance, built against TRACE_URL.
        mApiService = EduAiRetrofitHelper.newRetrofitService(TRACE_URL, TraceApiService.class);
    }

    public static TraceLog getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock keeps two racing threads from each building one.
        if (sInstance == null) {
            synchronized (TraceLog.class) {
                if (sInstance == null) {
                    sInstance = new TraceLog();
                }
            }
        }
        return sInstance;
    }

    /**
     * The business delegates set the providers of the current user's fields; until then they go
     * out empty (user_category 0).
     */
    public void setGetUid(TraceConfig.IGetUid getUid) {
        // Each provider is read again on every event in featureTrace, so replacing one affects
        // only events sent after the change.
        mGetUid = getUid;
    }

    public void setGetOrgId(TraceConfig.IGetOrgId getOrgId) {
        mGetOrgId = getOrgId;
    }

    public void setGetUserPhase(TraceConfig.IGetUserPhase getUserPhase) {
        mGetUserPhase = getUserPhase;
    }

    public void setGetUserCategory(TraceConfig.IGetUserCategory getUserCategory) {
        mGetUserCategory = getUserCategory;
    }

    /**
     * Sends one event with the common and user fields added (see featureTrace).
     */
    public void trace(Map<String, String> paramsMap) {
        // featureTrace only reads the caller's map, through putAll into a new map, so the caller
        // may reuse or change it after this returns.
        featureTrace(paramsMap);
    }

    /**
     * Sends the map exactly as given. The request is queued asynchronously and returns at once.
     * Its outcome goes only to DefaultResponseCallback, so the caller is never told whether it
     * succeeded.
     */
    private void send(Map<String, String> paramsMap) {
        Call<ResponseInfo> call = mApiService.trace(paramsMap);
        // Each event is its own request; nothing is batched or retried here.
        call.enqueue(new DefaultResponseCallback());
    }

    /**
     * 访问trace接口
     */
    private void featureTrace(Map<String, String> featureMap) {
        // Capacity 13 matches a typical event. For onAppStart the keys are url, os, ver,
        // phone_model, cuid, resource, res_type, a, ts, orgId, user_category, phase and pmask,
        // which is exactly 13.
        Map<String, String> paramsMap = new HashMap<>(13);

        // The order of the puts decides which value wins on a shared key. The feature map can
        // override "url" and the four common fields. It cannot override ts, orgId, user_category,
        // phase or pmask, because those are written after it.
        paramsMap.put("url", "");

        paramsMap.putAll(sCommonTraceMap);

        paramsMap.putAll(featureMap);

        // Milliseconds since the epoch, as a decimal string, taken when the map is built rather
        // than when the queued request actually goes out.
        paramsMap.put("ts", System.currentTimeMillis() + "");

        // A missing provider or a null value becomes an empty string, never null.
        String orgId = mGetOrgId == null ? null : mGetOrgId.getOrgId();
        paramsMap.put("orgId", orgId == null ? "" : orgId);

        // The int category is turned into text by concatenation, so a provider returning 3 sends
        // "3" and a missing provider sends "0".
        paramsMap.put("user_category", (mGetUserCategory == null ? 0 : mGetUserCategory.getUserCategory()) + "");

        String phase = mGetUserPhase == null ? null : mGetUserPhase.getUserPhase();
        paramsMap.put("phase", phase == null ? "" : phase);

        // The user id is sent under "pmask".
        String uid = mGetUid == null ? null : mGetUid.getUid();
        paramsMap.put("pmask", uid == null ? "" : uid);
        // The map is handed off here and featureTrace keeps no reference to it afterwards.
        send(paramsMap);
    }

    /**
     * Fixed-code events like this one send an empty resource and res_type "0"; only the value
     * under "a" tells them apart.
     */
    public void onAppStart() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200000");
        featureTrace(paramsMap);
    }

    public void onSearchVoiceClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200001");
        featureTrace(paramsMap);
    }

    public void onSearchTextClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200002");
        featureTrace(paramsMap);
    }


    public void onSearchResultClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        // itemId and itemType go in unchanged; HashMap accepts null values, so a null argument
        // reaches featureTrace as a null entry.
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200003");
        featureTrace(paramsMap);
    }

    public void onSearchResultBaikeClick(String webUrl) {
        Map<String, String> paramsMap = new HashMap<>(4);
        // Shares code "200003" with onSearchResultClick. The two are told apart by res_type "6"
        // and the added webUrl key.
        paramsMap.put("a", "200003");
        paramsMap.put("resource", "");
        paramsMap.put("webUrl", webUrl);
        paramsMap.put("res_type", "6");
        featureTrace(paramsMap);
    }

    public void onK12HomeLessonItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200004");
        featureTrace(paramsMap);
    }

    public void onK12HomeUserInfoDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200005");
        featureTrace(paramsMap);
    }

    public void onK12HomeUserInfoClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200006");
        featureTrace(paramsMap);
    }

    public void onK12HomeLessonMoreItemDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200007");
        featureTrace(paramsMap);
    }

    public void onK12HomeLessonMoreItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200008");
        featureTrace(paramsMap);
    }

    /**
     * Builds eleven entries, so the map of capacity 10 resizes once.
     */
    public void onK12HomeFeedItemClick(String resource, String restype, String textSim, int crawleType, int callType, String callBy, int expId, String embedTag, String webUrl) {
        Map<String, String> paramsMap = new HashMap<>(10);
        // Null or empty strings are sent as "", through TextUtils.isEmpty.
        paramsMap.put("resource", TextUtils.isEmpty(resource) ? "" : resource);
        paramsMap.put("res_type", TextUtils.isEmpty(restype) ? "" : restype);
        // The same embedTag value is sent twice, under "explain" and under "tag".
        paramsMap.put("explain", TextUtils.isEmpty(embedTag) ? "" : embedTag);
        paramsMap.put("a", "200009");
        // textSim is the one string here stored without the empty-string fallback.
        paramsMap.put("text_sim", textSim);
        // The int arguments become decimal strings; for example crawleType 2 is sent as "2".
        paramsMap.put("crawle_type", crawleType + "");
        paramsMap.put("call_type", callType + "");
        paramsMap.put("call_by", TextUtils.isEmpty(callBy) ? "" : callBy);
        paramsMap.put("experiment_id", expId + "");
        paramsMap.put("tag", TextUtils.isEmpty(embedTag) ? "" : embedTag);
        paramsMap.put("webUrl", TextUtils.isEmpty(webUrl) ? "" : webUrl);
        featureTrace(paramsMap);
    }

    public void onK12HomeLessonChannelClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200010");
        featureTrace(paramsMap);
    }

    public void onK12LessonResItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200011");
        featureTrace(paramsMap);
    }

    /**
     * Builds eleven entries into a map of capacity 3, so the HashMap grows as keys are added.
     */
    public void onUniversityHomeRecommendResItemClick(String resource, String restype, float score, String embedTag, int tagFr, int userType, int testType, String tracecode, String callBy, String webUrl) {
        Map<String, String> paramsMap = new HashMap<>(3);
        // Concatenating with "" turns a null reference into the four-letter text "null", unlike
        // the TextUtils.isEmpty checks used for tracecode, callBy and webUrl below.
        paramsMap.put("resource", resource + "");
        paramsMap.put("res_type", restype + "");
        paramsMap.put("a", "200012");
        // Float concatenation uses Float.toString, so a score of 0.5f is sent as "0.5".
        paramsMap.put("score", score + "");
        // embedTag is stored as given, including null.
        paramsMap.put("tag", embedTag);
        paramsMap.put("tag_fr", tagFr + "");
        paramsMap.put("userType", userType + "");
        paramsMap.put("testType", testType + "");
        paramsMap.put("tracecode", TextUtils.isEmpty(tracecode) ? "" : tracecode);
        paramsMap.put("callBy", TextUtils.isEmpty(callBy) ? "" : callBy);
        paramsMap.put("webUrl", TextUtils.isEmpty(webUrl) ? "" : webUrl);
        featureTrace(paramsMap);
    }

    public void onUniversityHomeInterestDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200013");
        featureTrace(paramsMap);
    }

    public void onUniversityHomeInterestClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // Its code is "200031", while the neighbouring university-home events use codes in the
        // 200012 to 200017 range.
        paramsMap.put("a", "200031");
        featureTrace(paramsMap);
    }

    public void onUniversityHomeDayFeedItemClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        // The day, week and sub-sub feed item clicks pass itemId and itemType through unchanged,
        // like the search result click.
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200014");
        featureTrace(paramsMap);
    }

    public void onUniversityHomeDayFeedMoreItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200015");
        featureTrace(paramsMap);
    }

    public void onUniversityHomeWeekFeedItemClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200016");
        featureTrace(paramsMap);
    }

    public void onUniversityHomeWeekFeedMoreItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200017");
        featureTrace(paramsMap);
    }

    public void onUniversityStudyChannelClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200018");
        featureTrace(paramsMap);
    }

    public void onUniversityStudyMainItemClick(String subjectName) {
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // subjectName is an extra key added on top of the fixed resource and res_type fields.
        paramsMap.put("subjectName", subjectName);
        paramsMap.put("a", "200019");
        featureTrace(paramsMap);
    }

    public void onUniversityStudySubItemClick(String subjectName) {
        Map<String, String> paramsMap = new HashMap<>(4);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // Same fields as onUniversityStudyMainItemClick, with a different event code.
        paramsMap.put("subjectName", subjectName);
        paramsMap.put("a", "200020");
        featureTrace(paramsMap);
    }

    public void onUniversityStudySubSubItemClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200021");
        featureTrace(paramsMap);
    }

    public void onUniversityStudyQuickViewItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200022");
        featureTrace(paramsMap);
    }

    public void onUniversityTopicChannelClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200023");
        featureTrace(paramsMap);
    }

    /**
     * Resource display, favorite, reader, offline and my-list events all carry the item's id and
     * type and differ only in the code under "a".
     */
    public void onResDisplay(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200024");
        featureTrace(paramsMap);
    }

    public void onDocFavoriteClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200025");
        featureTrace(paramsMap);
    }

    public void onDocXreaderClcik(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200026");
        featureTrace(paramsMap);
    }

    public void onDocOfflineClcik(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200027");
        featureTrace(paramsMap);
    }

    public void onUserChannleClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200028");
        featureTrace(paramsMap);
    }

    /**
     * The item fields are copied as given, with no empty check.
     */
    public void onMyFavoriteResItemClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200029");
        featureTrace(paramsMap);
    }

    public void onMyOfflineResItemClick(String itemId, String itemType) {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", itemId);
        paramsMap.put("res_type", itemType);
        paramsMap.put("a", "200030");
        featureTrace(paramsMap);
    }

    public void onSearchHistoryItemClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200032");
        featureTrace(paramsMap);
    }

    public void onSearchHistoryClearClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200033");
        featureTrace(paramsMap);
    }

    public void onSyncFavorDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200034");
        featureTrace(paramsMap);
    }

    public void onSyncFavorClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200035");
        featureTrace(paramsMap);
    }

    public void onSyncLessonDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200036");
        featureTrace(paramsMap);
    }

    public void onSyncLessonClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200037");
        featureTrace(paramsMap);
    }

    public void onSyncCatalogDisplay() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200038");
        featureTrace(paramsMap);
    }

    public void onSyncCatalogClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200039");
        featureTrace(paramsMap);
    }

    public void onResOrderClick(int order) {
        Map<String, String> paramsMap = new HashMap<>(4);
        // The int order is sent as its decimal text, so 2 becomes "2".
        paramsMap.put("order", order + "");
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200040");
        featureTrace(paramsMap);
    }

    public void onK12FilterItemClick(boolean isBaiqiang, boolean isOwnSchool, String provinceCode, String lm) {
        // raw map: the flags are stored as Integer values
        Map paramsMap = new HashMap<>(7);
        // Booleans are stored as 1 or 0: isBaiqiang true and isOwnSchool false give 1 and 0.
        paramsMap.put("isBaiqiang", isBaiqiang ? 1 : 0);
        paramsMap.put("isOwnSchool", isOwnSchool ? 1 : 0);
        // provinceCode and lm are stored as given, null included.
        paramsMap.put("province", provinceCode);
        paramsMap.put("lm", lm);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200041");
        featureTrace(paramsMap);
    }

    public void onUniversityFilterItemClick(boolean is985, boolean isOwnSchool, String lm) {
        // raw map: the flags are stored as Integer values
        Map paramsMap = new HashMap<>(6);
        paramsMap.put("is985", is985 ? 1 : 0);
        // The own-school flag goes under "isOwn" here, whereas the K12 filter uses "isOwnSchool".
        paramsMap.put("isOwn", isOwnSchool ? 1 : 0);
        paramsMap.put("lm", lm);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200042");
        featureTrace(paramsMap);
    }

    /**
     * From here to the end, each method sends one fixed code with the empty resource and res_type
     * "0" pattern.
     */
    public void onSuggestionCourseClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200043");
        featureTrace(paramsMap);
    }

    public void onSuggestionTextlick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200044");
        featureTrace(paramsMap);
    }

    public void onSearchResultCourseClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200045");
        featureTrace(paramsMap);
    }

    public void onK12HomeTermEndClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200046");
        featureTrace(paramsMap);
    }

    /**
     * Because featureTrace writes the user fields after the feature map, these events always carry
     * the current orgId, phase, category and pmask.
     */
    public void onK12HomeNextTermClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200047");
        featureTrace(paramsMap);
    }

    public void onK12HomeOtherGradeClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200048");
        featureTrace(paramsMap);
    }

    public void onK12LessonResetCourseClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200049");
        featureTrace(paramsMap);
    }

    public void onK12HomeManaulSetLessonClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200050");
        featureTrace(paramsMap);
    }

    /**
     * Like the other fixed-code methods, it builds a new map per call, so concurrent calls share
     * no per-event state.
     */
    public void onK12HomeManualSetLessonDialogClick() {
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", "200051");
        featureTrace(paramsMap);
    }

}
