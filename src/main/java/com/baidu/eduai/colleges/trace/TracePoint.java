/*
 * Defines the numeric event codes that EventTraceLog places in the "a" field of each record. The
 * values run from 200000 to 200064 in declaration order with no gaps and no duplicates, so each of
 * the 65 codes names exactly one action. The comments group the codes by page, but the numbers
 * follow the order in which the constants appear, which is why a related display and click can sit
 * far apart. A new code has to stay distinct from all existing ones.
 */
package com.baidu.eduai.colleges.trace;

/**
 * As compile-time int constants, these values are copied into the classes that use them when those
 * classes are compiled. Changing a number therefore takes effect only in classes that are compiled
 * again.
 */
public final class TracePoint {

    //一级页面
    //APP启动
    public static final int TRACE_APP_START = 200000;
    //按钮——搜索语音
    public static final int TRACE_SEARCH_VOICE_CLICK = 200001;
    //按钮——搜索按钮
    public static final int TRACE_SEARCH_TEXT_CLICK = 200002;
    //列表——搜索结果列表 点击
    public static final int TRACE_SEARCH_RESULT_CLICK = 200003;
    //列表—— 推荐课
    public static final int TRACE_K12_HOME_LESSON_ITEM_CLICK = 200004;
    //列表—— 推荐用户信息卡片 专辑 作者
    public static final int TRACE_K12_HOME_USER_INFO_DISPLAY = 200005;
    /**
     * Display and click codes for the same item are often adjacent, as in 200005 and 200006.
     */
    public static final int TRACE_K12_HOME_USER_INFO_CLICK = 200006;
    //列表—— 推荐课的更多位置
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY = 200007;
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK = 200008;
    public static final int TRACE_K12_HOME_FEED_ITEM_CLICK = 200009;
    //按钮 知识点频道
    public static final int TRACE_K12_HOME_LESSON_CHANNEL_CLICK = 200010;
    public static final int TRACE_K12_LESSON_RES_ITEM_CLICK = 200011;
    //大学首页今日推荐 推荐位 列表
    public static final int TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK = 200012;
    //感兴趣的老师曝光
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY = 200013;
    /**
     * The day and week feeds each take two codes, one for the item click and one for the "more"
     * click, covering 200014 to 200017.
     */
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK = 200014;
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK = 200015;
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK = 200016;
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK = 200017;
    //学科列表 频道按钮
    public static final int TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK = 200018;
    //一级学科点击
    public static final int TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK = 200019;
    //二级学科点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK = 200020;
    //三级学科点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK = 200021;
    //学科列表快速查看点击
    public static final int TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK = 200022;
    //专题 频道按钮
    public static final int TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK = 200023;
    //每个的资源的呈现
    public static final int TRACE_RES_DISPLAY = 200024;
    //详情页面
    //文档页 相关操作

    public static final int TRACE_DOC_FAVORITE_CLICK = 200025;
    /**
     * Together with 200025, these complete the three document-page actions.
     */
    public static final int TRACE_DOC_XREADER_CLICK = 200026;
    public static final int TRACE_DOC_OFFLINE_CLICK = 200027;
    //个人中心页
    //频道按钮
    public static final int TRACE_USER_CHANNEL_CLICK = 200028;
    //列表 我的收藏
    public static final int TRACE_MY_FAVORITE_RES_ITEM_CLICK = 200029;
    //列表 我的下载
    public static final int TRACE_MY_OFFLINE_RES_ITEM_CLICK = 200030;
    //感兴趣的教师 按钮
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_CLICK = 200031;
    /**
     * 200031 just above comes after the personal-center codes, not next to its display counterpart
     * 200013.
     */
    public static final int TRACE_HISTORY_ITEM_CLICK = 200032;
    public static final int TRACE_HISTORY_CLEAR_CLICK = 200033;
    /**
     * In the sync block, display codes are even and click codes are odd, from 200034 through
     * 200039.
     */
    public static final int TRACE_SYNC_FAVOR_DISPLAY = 200034;
    public static final int TRACE_SYNC_FAVOR_CLICK = 200035;
    public static final int TRACE_SYNC_LESSON_DISPLAY = 200036;
    public static final int TRACE_SYNC_LESSON_CLICK = 200037;
    public static final int TRACE_SYNC_CATALOG_DISPLAY = 200038;
    public static final int TRACE_SYNC_CATALOG_CLICK = 200039;
    //按钮 课程结果 排序按钮
    public static final int TRACE_RES_ORDER_CLICK = 200040;
    //列表—— 视频列表过滤item 按钮
    public static final int TRACE_K12_FILTER_ITEM_CLICK = 200041;
    //列表—— 大学列表过滤item 按钮
    public static final int TRACE_UNIVERSITY_FILTER_ITEM_CLICK = 200042;
    //列表—— 点击搜索框弹出列表页 热词
    public static final int TRACE_SEARCH_SUGGESTION_COURSE_CLICK = 200043;
    //列表—— 点击搜索框弹出列表页 按钮
    public static final int TRACE_SEARCH_SUGGESTION_CLICK = 200044;

    //一级页面
    //列表—— 搜索课程
    public static final int TRACE_SEARCH_RESULT_COURSE_CLICK = 200045;

    public static final int TRACE_K12_HOME_TERM_END_CLICK = 200046;
    public static final int TRACE_K12_HOME_NEXT_TERM_CLICK = 200047;
    public static final int TRACE_K12_HOME_SET_OTHER_GRADE_CLICK = 200048;
    public static final int TRACE_K12_LESSON_RESET_COURSE_CLICK = 200049;
    //按钮 课程结果 补课手动查询按钮
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_CLICK = 200050;
    //按钮 课程结果 手动查询对话框确定按钮
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_DIALOG_CLICK = 200051;

    /**
     * The colleges block runs from 200052 to 200064, and its order does not follow the lesson
     * flow; for example, sign-in success display is 200057, after both sign-in starts.
     */
    public static final int TRACE_COLLEGES_BIND = 200052;
    public static final int TRACE_COLLEGES_LOGIN = 200053;
    public static final int TRACE_COLLEGES_TIMETABLE_LESSON_CLICK = 200054;
    public static final int TRACE_COLLEGES_LESSON_TEACHER_SIGN_IN = 200055;
    public static final int TRACE_COLLEGES_LESSON_STUDENT_SIGN_IN = 200056;
    public static final int TRACE_COLLEGES_SCHEDULE_SIGNIN_SUCCESS_DISPALY = 200057;
    public static final int TRACE_COLLEGES_LESSON_TEACHER_TEST = 200058;
    public static final int TRACE_COLLEGES_LESSON_STUDENT_TEST = 200059;

    public static final int TRACE_COLLEGES_LESSON_RES_ITEM_CLICK = 200060;
    public static final int TRACE_COLLEGES_LESSON_TEACHER_CLICK = 200061;
    public static final int TRACE_COLLEGES_LESSON_SUBJECT_DESC_CLICK = 200062;
    public static final int TRACE_COLLEGES_SIGN_TEST_STAT_CLICK = 200063;
    public static final int TRACE_COLLEGES_TEACHER_DESC_CLICK = 200064;

    public static class Key {}
}
