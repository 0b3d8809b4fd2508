/*
 * Static helpers that each report one user event by filling a fresh map and passing it to the
 * shared TraceLog instance's trace method. Every map carries "a", the TracePoint code for the
 * event as decimal text, plus "resource" and "res_type". Methods without parameters set these to
 * "" and "0". The others copy in the caller's resource details, and a few add keys such as webUrl,
 * order or the feed-item fields. The class has no fields, so nothing is shared between calls apart
 * from the object that TraceLog.getInstance() returns.
 */
package com.baidu.eduai.k12.trace;

import android.text.TextUtils;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

/**
 * Every method is static and nothing here needs an instance; each call builds its own map, sends
 * it and drops it.
 */
public class EventTraceLog {
    public static void onAppStart() {
        // An initial capacity of 3 becomes a table of 4 slots with a resize threshold of 3 (4 ×
        // 0.75), so the three puts below fit without a rehash.
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // An empty resource with res_type "0" is the placeholder pair that every parameterless
        // method in this class sends when no resource is involved.
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // Appending "" turns the int code into its decimal text, so "a" becomes "200000" and the
        // map holds only Strings.
        paramsMap.put("a", TracePoint.TRACE_APP_START + "");

        // The finished map goes to the process-wide TraceLog object; this class keeps no reference
        // to it after the call.
        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击语音搜索
    public static void onSearchVoiceClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // Same three-key shape as onAppStart; only the code differs, giving "a" = "200001".
        paramsMap.put("a", TracePoint.TRACE_SEARCH_VOICE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击文本搜索
    public static void onSearchTextClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // Only this code, "200002", tells a text-search record apart from the voice-search record
        // above.
        paramsMap.put("a", TracePoint.TRACE_SEARCH_TEXT_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击搜索结果item
    public static void onSearchResultClick(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // Concatenation turns a null id into the text "null" rather than leaving a null value; a
        // non-null id passes through unchanged, e.g. "abc" stays "abc". The same holds for
        // resourceType on the next line.
        paramsMap.put("resource", "" + resourceId);
        paramsMap.put("res_type", "" + resourceType);
        paramsMap.put("a", TracePoint.TRACE_SEARCH_RESULT_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击搜索结果百科item
    public static void onSearchResultBaikeClick(String url) {
        HashMap<String, String> paramsMap = new HashMap<>(4);
        // This reuses the 200003 code of onSearchResultClick, so only res_type "6" and the extra
        // webUrl entry set these records apart.
        paramsMap.put("a", TracePoint.TRACE_SEARCH_RESULT_CLICK + "");
        paramsMap.put("resource", "");
        // webUrl is the fourth key; a null url is stored as the text "null" because of the
        // concatenation.
        paramsMap.put("webUrl", "" + url);
        // The type is fixed at "6" here, whereas onSearchResultClick takes res_type from its
        // caller.
        paramsMap.put("res_type", "6");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击推荐课程
    public static void onK12HomeLessonItemClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200004".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_LESSON_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 用户信息展示
    public static void onK12HomeUserInfoDisplay() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "200005" marks the display event; the click counterpart below sends "200006".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_USER_INFO_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 用户信息点击
    public static void onK12HomeUserInfoClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_USER_INFO_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // k12推荐课程查看更多item展示
    public static void onK12HomeLessonMoreItemDisplay() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "200007" for the display, paired with "200008" in the click method that follows.
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // k12推荐课程查看更多item点击
    public static void onK12HomeLessonMoreItemClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // k12课程频道tab点击
    public static void onK12HomeFeedItemClick(String resourceId, String resourceType, String textSim,
                                              int crawleType, int callType, String callBy, int experimentd, String tag, String webUrl) {
        // Capacity 10 rounds up to 16 slots with a threshold of 12, so the eleven entries put
        // below fit without resizing.
        HashMap<String, String> paramsMap = new HashMap<>(10);
        // TextUtils.isEmpty is true for null and for "", so both become "". Any other id is stored
        // as given.
        paramsMap.put("resource", TextUtils.isEmpty(resourceId) ? "" : resourceId);
        paramsMap.put("res_type", TextUtils.isEmpty(resourceType) ? "" : resourceType);
        // The tag value is written twice, under "explain" here and under "tag" further down.
        paramsMap.put("explain", TextUtils.isEmpty(tag) ? "" : tag);
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_FEED_ITEM_CLICK + "");
        // text_sim skips the isEmpty check, so a null argument stays a null value in the map,
        // which HashMap permits.
        paramsMap.put("text_sim", textSim);
        // The int parameters become their decimal text, e.g. crawleType 2 gives "2" and -1 gives
        // "-1". No range is checked.
        paramsMap.put("crawle_type", crawleType + "");
        paramsMap.put("call_type", callType + "");
        paramsMap.put("call_by", TextUtils.isEmpty(callBy) ? "" : callBy);
        // The experimentd parameter is stored under the key experiment_id.
        paramsMap.put("experiment_id", experimentd + "");
        paramsMap.put("tag", TextUtils.isEmpty(tag) ? "" : tag);
        paramsMap.put("webUrl", TextUtils.isEmpty(webUrl) ? "" : webUrl);
        TraceLog.getInstance().trace(paramsMap);
    }

    // k12课程频道item点击
    public static void onK12HomeLessonChannelClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200010".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_LESSON_CHANNEL_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // k12课程推荐课程item点击
    public static void onK12LessonResItemClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200011".
        paramsMap.put("a", TracePoint.TRACE_K12_LESSON_RES_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 资源展示
    public static void onResDisplay(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // The same null-to-"null" conversion as onSearchResultClick applies here; "a" = "200024".
        paramsMap.put("resource", "" + resourceId);
        paramsMap.put("res_type", "" + resourceType);
        paramsMap.put("a", TracePoint.TRACE_RES_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // doc点击收藏
    public static void onDocFavoriteClick(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // Concatenated like onResDisplay; "a" = "200025".
        paramsMap.put("resource", "" + resourceId);
        paramsMap.put("res_type", "" + resourceType);
        paramsMap.put("a", TracePoint.TRACE_DOC_FAVORITE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // doc点击进入xreader
    public static void onDocXreaderClcik(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // These values go in without concatenation, so a null id or type is stored as a real null
        // rather than the text "null".
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", TracePoint.TRACE_DOC_XREADER_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // doc点击xreader离线展示
    public static void onDocOfflineClcik(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // Values are put directly, as in onDocXreaderClcik; "a" = "200027".
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", TracePoint.TRACE_DOC_OFFLINE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 我的频道点击
    public static void onUserChannleClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200028".
        paramsMap.put("a", TracePoint.TRACE_USER_CHANNEL_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 我的收藏里资源点击
    public static void onMyFavoriteResItemClick(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // Values are put directly, so null stays null; "a" = "200029".
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", TracePoint.TRACE_MY_FAVORITE_RES_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 我的离线包里资源点击
    public static void onMyOfflineResItemClick(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // Values are put directly, so null stays null; "a" = "200030".
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", TracePoint.TRACE_MY_OFFLINE_RES_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 搜索历史item点击
    public static void onSearchHistoryItemClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200032".
        paramsMap.put("a", TracePoint.TRACE_HISTORY_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 清除搜索历史点击
    public static void onSearchHistoryClearClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200033".
        paramsMap.put("a", TracePoint.TRACE_HISTORY_CLEAR_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 好看点展示
    public static void onSyncFavorDisplay() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "200034"; the sync methods that follow take 200035 through 200039 in order.
        paramsMap.put("a", TracePoint.TRACE_SYNC_FAVOR_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 好看点击
    public static void onSyncFavorClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_SYNC_FAVOR_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 同步课展示
    public static void onSyncLessonDisplay() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_SYNC_LESSON_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 同步课点击
    public static void onSyncLessonClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_SYNC_LESSON_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 资料目录展示
    public static void onSyncCatalogDisplay() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_SYNC_CATALOG_DISPLAY + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 资料目录点击
    public static void onSyncCatalogClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_SYNC_CATALOG_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 资源结果区某一个位置item点击
    public static void onResOrderClick(int order) {
        HashMap<String, String> paramsMap = new HashMap<>(4);
        // The order is sent as decimal text with no bounds check, e.g. 3 gives "3" and -1 gives
        // "-1". This adds a fourth key beside the usual three.
        paramsMap.put("order", "" + order);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", TracePoint.TRACE_RES_ORDER_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // k12过滤tab点击
    public static void onK12FilterItemClick(boolean isBaiqiang, boolean isOwnSchool, String province, String lm) {
        // The raw HashMap lets Integer and String values sit in the same map, which then reaches
        // trace through an unchecked conversion.
        HashMap paramsMap = new HashMap<>(7);
        // Each boolean becomes a boxed Integer, 1 or 0, not the text "1" or "0". For example,
        // isBaiqiang true is stored as Integer 1.
        paramsMap.put("isBaiqiang", isBaiqiang ? 1 : 0);
        paramsMap.put("isOwnSchool", isOwnSchool ? 1 : 0);
        // province and lm are stored as given, so a null argument stays a null value.
        paramsMap.put("province", province);
        paramsMap.put("lm", lm);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200041".
        paramsMap.put("a", TracePoint.TRACE_K12_FILTER_ITEM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 搜索课程推荐item点击
    public static void onSuggestionCourseClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200043".
        paramsMap.put("a", TracePoint.TRACE_SEARCH_SUGGESTION_COURSE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 搜索内容推荐item点击
    public static void onSuggestionTextlick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200044".
        paramsMap.put("a", TracePoint.TRACE_SEARCH_SUGGESTION_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 搜索结果课程点击与关闭
    public static void onSearchResultCourseClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200045".
        paramsMap.put("a", TracePoint.TRACE_SEARCH_RESULT_COURSE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击学期末横幅
    public static void onK12HomeTermEndClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200046".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_TERM_END_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击升入下一年级按钮
    public static void onK12HomeNextTermClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200047".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_NEXT_TERM_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 点击设置其他年级
    public static void onK12HomeOtherGradeClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200048".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_SET_OTHER_GRADE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // 开学季首页点击重置课程
    public static void onK12LessonResetCourseClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200049".
        paramsMap.put("a", TracePoint.TRACE_K12_LESSON_RESET_COURSE_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // K12首页手动设置任课点击
    public static void onK12HomeManaulSetLessonClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200050".
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_MANUAL_SET_LESSON_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }

    // K12 首页手动设置任课参数的确定/取消按钮点击
    public static void onK12HomeManualSetLessonDialogClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // "a" = "200051", the highest code in TracePoint.
        paramsMap.put("a", TracePoint.TRACE_K12_HOME_MANUAL_SET_LESSON_DIALOG_CLICK + "");

        TraceLog.getInstance().trace(paramsMap);
    }
}
