/*
 * Builds one analytics record per user action and hands it to the shared TraceLog instance. Every
 * method fills a fresh HashMap with the keys "resource", "res_type" and "a", where "a" is a
 * TracePoint code turned into decimal text, and adds extra keys only for some actions. Actions
 * with no resource send an empty "resource" and "0" for "res_type"; the rest copy the caller's id
 * and type. No state is kept between calls, so methods can be called in any order, and each call
 * is independent of the others.
 */
package com.baidu.eduai.colleges.trace;

import android.text.TextUtils;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

/**
 * Holds only static methods and no fields, so callers never create an instance; every method ends
 * with a single trace call and returns nothing.
 */
public class EventTraceLog {
    /**
     * The baseline record shape: empty resource, res_type "0" and code 200000, which yields the
     * map {resource="", res_type="0", a="200000"}.
     */
    public static void onAppStart() {
        // An initial capacity of 3 matches the three keys stored; the capacity only sizes the map
        // and does not limit how many keys it can hold.
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        // String.valueOf on the int constant gives its decimal text, so TRACE_APP_START becomes
        // "200000"; every method stores "a" as a String in this way.
        values.put("a", String.valueOf(TracePoint.TRACE_APP_START));
        // The map is built anew on every call, so no two events ever share the same map object.
        TraceLog.getInstance().trace(values);
    }

    /**
     * Same fixed defaults as onAppStart; only the code differs, 200001 here.
     */
    public static void onSearchVoiceClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_VOICE_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSearchTextClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_TEXT_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * resId and resType go into the map unchanged, so a null argument is stored as a null value
     * rather than as text.
     */
    public static void onSearchResultClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_RESULT_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Uses the same code as onSearchResultClick (200003), so the two are told apart only by
     * res_type, "6" here, and by the extra webUrl key; resource stays empty. Capacity 4 matches
     * the four keys.
     */
    public static void onSearchResultBaikeClick(String url) {
        HashMap<String, String> values = new HashMap<String, String>(4);
        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_RESULT_CLICK));
        values.put("resource", "");
        values.put("webUrl", url);
        values.put("res_type", "6");
        TraceLog.getInstance().trace(values);
    }

    /**
     * Sends the widest record in this class, ten keys in all. Numbers are turned into text, and
     * the optional strings tag, traceCode, callBy and webUrl are normalised so that they never
     * arrive as null.
     */
    public static void onUniversityHomeRecommendResItemClick(String resId, String resType, float score,
                                                             String tag, int tagFr, int userType, int testType,
                                                             String traceCode, String callBy, String webUrl) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        // String concatenation turns a null resId or resType into the four-letter text "null", not
        // an empty string, which differs from the pass-through methods such as
        // onSearchResultClick.
        values.put("resource", "" + resId);
        values.put("res_type", "" + resType);

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK));
        // Float concatenation keeps a decimal point, so a score of 3f is sent as "3.0" and a score
        // of 0.25f as "0.25".
        values.put("score", "" + score);
        // TextUtils.isEmpty is true for both null and "", so a missing tag is always sent as ""
        // and never as null; traceCode, callBy and webUrl are treated the same way below.
        values.put("tag", TextUtils.isEmpty(tag) ? "" : tag);
        // Int concatenation gives plain digits, for example tagFr 2 becomes "2" and userType -1
        // becomes "-1".
        values.put("tag_fr", "" + tagFr);
        values.put("userType", "" + userType);
        values.put("testType", "" + testType);
        values.put("tracecode", TextUtils.isEmpty(traceCode) ? "" : traceCode);
        values.put("callBy", TextUtils.isEmpty(callBy) ? "" : callBy);

        values.put("webUrl", TextUtils.isEmpty(webUrl) ? "" : webUrl);
        TraceLog.getInstance().trace(values);
    }

    /**
     * The display event here (200013) has a matching click event, onUniversityHomeInterestClick,
     * whose code is 200031 rather than the next number.
     */
    public static void onUniversityHomeInterestDisplay() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityHomeInterestClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_INTEREST_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Feed item clicks carry the resource; the matching "more" clicks in the next method send only
     * the defaults.
     */
    public static void onUniversityHomeDayFeedItemClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityHomeDayFeedMoreItemClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");


        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Mirrors onUniversityHomeDayFeedItemClick but uses the week-feed code 200016.
     */
    public static void onUniversityHomeWeekFeedItemClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);


        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityHomeWeekFeedMoreItemClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityStudyChannelClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Adds the subjectName key, hence the capacity of 4; the name is stored as given, so null
     * stays null.
     */
    public static void onUniversityStudyMainItemClick(String subjectName) {
        HashMap<String, String> values = new HashMap<String, String>(4);
        values.put("resource", "");
        values.put("res_type", "0");
        values.put("subjectName", subjectName);
        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Same four-key shape as onUniversityStudyMainItemClick; only the code changes, from 200019 to
     * 200020.
     */
    public static void onUniversityStudySubItemClick(String subjectName) {
        HashMap<String, String> values = new HashMap<String, String>(4);
        values.put("resource", "");
        values.put("res_type", "0");
        values.put("subjectName", subjectName);
        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The third-level click records a resource id and type in place of a subject name.
     */
    public static void onUniversityStudySubSubItemClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityStudyQuickViewItemClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityTopicChannelClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Records that a resource was shown (code 200024), as opposed to clicked, and carries its id
     * and type.
     */
    public static void onResDisplay(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_RES_DISPLAY));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The three document actions that follow share this shape and differ only in code: 200025,
     * 200026 and 200027.
     */
    public static void onDocFavoriteClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_DOC_FAVORITE_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onDocXreaderClcik(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_DOC_XREADER_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onDocOfflineClcik(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_DOC_OFFLINE_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Channel click with default fields and code 200028.
     */
    public static void onUserChannleClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_USER_CHANNEL_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The favorite and offline list clicks pass the chosen item's id and type through unchanged,
     * with codes 200029 and 200030.
     */
    public static void onMyFavoriteResItemClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_MY_FAVORITE_RES_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onMyOfflineResItemClick(String resId, String resType) {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", resId);
        values.put("res_type", resType);

        values.put("a", String.valueOf(TracePoint.TRACE_MY_OFFLINE_RES_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * No search term is included; only the fact that a history item was clicked is recorded
     * (200032). Clearing the history uses 200033.
     */
    public static void onSearchHistoryItemClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_HISTORY_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSearchHistoryClearClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_HISTORY_CLEAR_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The six sync methods that follow come in display and click pairs: favor 200034/200035,
     * lesson 200036/200037 and catalog 200038/200039.
     */
    public static void onSyncFavorDisplay() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_FAVOR_DISPLAY));
        TraceLog.getInstance().trace(values);
    }

    public static void onSyncFavorClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_FAVOR_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSyncLessonDisplay() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_LESSON_DISPLAY));
        TraceLog.getInstance().trace(values);
    }

    public static void onSyncLessonClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_LESSON_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSyncCatalogDisplay() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_CATALOG_DISPLAY));
        TraceLog.getInstance().trace(values);
    }

    public static void onSyncCatalogClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SYNC_CATALOG_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The order argument is sent as digits, for example 2 becomes "2"; with the three default keys
     * this makes four entries.
     */
    public static void onResOrderClick(int order) {
        HashMap<String, String> values = new HashMap<String, String>(4);
        values.put("order", "" + order);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_RES_ORDER_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onUniversityFilterItemClick(boolean is985, boolean isOwn, String lm) {
        // raw map: the flags are stored as Integer values
        HashMap values = new HashMap(6);
        // For example, is985 true and isOwn false store the Integers 1 and 0, while lm is stored
        // as passed, including null.
        values.put("is985", is985 ? 1 : 0);
        values.put("isOwn", isOwn ? 1 : 0);
        values.put("lm", lm);
        values.put("resource", "");
        values.put("res_type", "0");

        // Unlike the flags, "a" is still stored as text, so this one map mixes Integer and String
        // values.
        values.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_FILTER_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Both suggestion methods send only defaults: the course variant uses 200043, and
     * onSuggestionTextlick uses 200044.
     */
    public static void onSuggestionCourseClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_SUGGESTION_COURSE_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSuggestionTextlick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_SUGGESTION_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The course search result click uses its own code, 200045, not the generic search result code
     * 200003.
     */
    public static void onSearchResultCourseClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_SEARCH_RESULT_COURSE_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The sign-in success display and the sign/test stat click use codes 200057 and 200063 from
     * the colleges block.
     */
    public static void onScheduleSigninSuccessDisplay() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_SCHEDULE_SIGNIN_SUCCESS_DISPALY));
        TraceLog.getInstance().trace(values);
    }

    public static void onSignTestStatClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_SIGN_TEST_STAT_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The page display maps to TRACE_COLLEGES_BIND (200052) and the click below maps to
     * TRACE_COLLEGES_LOGIN (200053), so the method names and constant names do not line up word
     * for word.
     */
    public static void onJiaoWuAuthPageDispaly() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_BIND));
        TraceLog.getInstance().trace(values);
    }

    public static void onJiaoWuAuthClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LOGIN));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The lesson-screen methods from here to the end of the class all send default fields, each
     * with its own code between 200054 and 200064.
     */
    public static void onTimetableLessonClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_TIMETABLE_LESSON_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Teacher and student sign-in starts are separate events, 200055 and 200056.
     */
    public static void onTeacherStartSignInClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_TEACHER_SIGN_IN));
        TraceLog.getInstance().trace(values);
    }

    public static void onStudentStartSignInClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_STUDENT_SIGN_IN));
        TraceLog.getInstance().trace(values);
    }

    /**
     * Teacher test creation (200058) and student test start (200059) likewise stay separate.
     */
    public static void onTeacherCrateTestClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_TEACHER_TEST));
        TraceLog.getInstance().trace(values);
    }

    public static void onStudentStartTestClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_STUDENT_TEST));
        TraceLog.getInstance().trace(values);
    }

    public static void onLessonResItemClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_RES_ITEM_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The teacher description click uses 200064, while onSubjectTeacherClick uses 200061, a
     * different constant.
     */
    public static void onTeacherDescClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_TEACHER_DESC_CLICK));
        TraceLog.getInstance().trace(values);
    }

    /**
     * The subject description click sends 200062.
     */
    public static void onSubjectDescClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_SUBJECT_DESC_CLICK));
        TraceLog.getInstance().trace(values);
    }

    public static void onSubjectTeacherClick() {
        HashMap<String, String> values = new HashMap<String, String>(3);
        values.put("resource", "");
        values.put("res_type", "0");

        values.put("a", String.valueOf(TracePoint.TRACE_COLLEGES_LESSON_TEACHER_CLICK));
        TraceLog.getInstance().trace(values);
    }
}
