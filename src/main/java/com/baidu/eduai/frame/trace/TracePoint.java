package com.baidu.eduai.frame.trace;

/**
 * Event codes sent in the "a" field of EventTraceLog. In those events the code is the only value
 * that tells one event type from another, so every code must stay unique. Codes run sequentially
 * from 200000 to 200051, so a new event should take the next free number, 200052. Changing an
 * existing value breaks the match with events that were already reported under the old number.
 * EventTraceLog only uses app start, the K12 lesson channel, the university study and topic
 * channels, doc favorite and the user channel. The other codes are plain constants with no sender
 * in the trace helpers.
 */
public final class TracePoint {

    /**
     * 启动应用
     */
    public static final int TRACE_APP_START = 200000;

    /**
     * 语音搜索
     */
    public static final int TRACE_SEARCH_VOICE_CLICK = 200001;

    /**
     * 文字搜索
     */
    public static final int TRACE_SEARCH_TEXT_CLICK = 200002;

    /**
     * 点击搜索结果 (文档库)
     */
    public static final int TRACE_SEARCH_RESULT_CLICK = 200003;

    /**
     * 首页 - 课程列表 - 某一个课程点击
     */
    public static final int TRACE_K12_HOME_LESSON_ITEM_CLICK = 200004;

    /**
     * 首页用户信息 显示
     */
    public static final int TRACE_K12_HOME_USER_INFO_DISPLAY = 200005;

    /**
     * 首页用户信息 点击
     */
    public static final int TRACE_K12_HOME_USER_INFO_CLICK = 200006;

    /**
     * 首页 - 课程列表 - 查看完整课表 显示
     */
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY = 200007;

    /**
     * 首页 - 课程列表 - 查看完整课表 点击
     */
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK = 200008;

    /**
     * 首页 -时光和成长 - 任意点击
     */
    public static final int TRACE_K12_HOME_FEED_ITEM_CLICK = 200009;

    /**
     * 首页 -课程列表 - 课程频道点击
     */
    public static final int TRACE_K12_HOME_LESSON_CHANNEL_CLICK = 200010;

    /**
     * 频道详情 - 某一项点击
     */
    public static final int TRACE_K12_LESSON_RES_ITEM_CLICK = 200011;

    /**
     * 推荐资源 - 某一项点击
     */
    public static final int TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK = 200012;


    /**
     * 兴趣推荐 - 显示
     */
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY = 200013;

    /**
     * 今日上新 - 任意点击
     */
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK = 200014;

    /**
     * 今日上新 - 查看更多点击
     */
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK = 200015;

    /**
     * 热门课程 - 任意点击
     */
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK = 200016;

    /**
     * 热门课程 -查看更多点击
     */
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK = 200017;

    /**
     * 进入学习频道 - 点击
     */
    public static final int TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK = 200018;

    /**
     * 学习频道 - 一级栏目
     */
    public static final int TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK = 200019;

    /**
     * 学习频道 - 二级栏目
     */
    public static final int TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK = 200020;

    /**
     * 学习频道 - 其他内容
     */
    public static final int TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK = 200021;

    /**
     * 学习频道 -- 快速浏览列表点击
     */
    public static final int TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK = 200022;

    /**
     * 话题频道点击
     */
    public static final int TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK = 200023;

    /**
     * 资源找显
     */
    public static final int TRACE_RES_DISPLAY = 200024;

    /**
     * 收藏点击
     */
    public static final int TRACE_DOC_FAVORITE_CLICK = 200025;

    /**
     * XReader点击
     */
    public static final int TRACE_DOC_XREADER_CLICK = 200026;

    /**
     * 下载点击
     */
    public static final int TRACE_DOC_OFFLINE_CLICK = 200027;

    /**
     * 用户频道点击
     */
    public static final int TRACE_USER_CHANNEL_CLICK = 200028;

    /**
     * 我的收藏 - 文档点击
     */
    public static final int TRACE_MY_FAVORITE_RES_ITEM_CLICK = 200029;

    /**
     * 我的离线资源 - 文档点击
     */
    public static final int TRACE_MY_OFFLINE_RES_ITEM_CLICK = 200030;

    /**
     * 我的兴趣 - 任意点击
     */
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_CLICK = 200031;

    /**
     * 我的足迹 - 文档点击
     */
    public static final int TRACE_HISTORY_ITEM_CLICK = 200032;

    /**
     * 我的足迹 - 清空
     */
    public static final int TRACE_HISTORY_CLEAR_CLICK = 200033;

    /**
     * 我的云库 -期末备考 - 展示
     */
    public static final int TRACE_SYNC_FAVOR_DISPLAY = 200034;

    /**
     * 我的云库 -期末备考 - 点击
     */
    public static final int TRACE_SYNC_FAVOR_CLICK = 200035;

    /**
     * 我的云库 -同步课程 - 展示
     */
    public static final int TRACE_SYNC_LESSON_DISPLAY = 200036;

    /**
     * 我的云库 -同步课程 - 点击
     */
    public static final int TRACE_SYNC_LESSON_CLICK = 200037;

    /**
     * 我的云库 -同步目录 - 展示
     */
    public static final int TRACE_SYNC_CATALOG_DISPLAY = 200038;

    /**
     * 我的云库 -同步目录 - 点击
     */
    public static final int TRACE_SYNC_CATALOG_CLICK = 200039;

    /**
     * 选课 - 立即抢购点击
     */
    public static final int TRACE_RES_ORDER_CLICK = 200040;

    /**
     * 课程详情（小学） - 筛选结果 - 点击
     */
    public static final int TRACE_K12_FILTER_ITEM_CLICK = 200041;

    /**
     * 课程详情（大学） - 筛选结果 - 点击
     */
    public static final int TRACE_UNIVERSITY_FILTER_ITEM_CLICK = 200042;

    /**
     * 搜索 - 相关课程 - 点击
     */
    public static final int TRACE_SEARCH_SUGGESTION_COURSE_CLICK = 200043;

    /**
     * 搜索 - 相关资源 - 点击
     */
    public static final int TRACE_SEARCH_SUGGESTION_CLICK = 200044;

    /**
     * 搜索 - 课程搜索结果 - 点击
     */
    public static final int TRACE_SEARCH_RESULT_COURSE_CLICK = 200045;

    /**
     * 学期 - 展示
     */
    public static final int TRACE_K12_HOME_TERM_END_CLICK = 200046;

    /**
     * 去完成下学期我的课表 - 展示
     */
    public static final int TRACE_K12_HOME_NEXT_TERM_CLICK = 200047;

    /**
     * 设置其他年级 - 展示
     */
    public static final int TRACE_K12_HOME_SET_OTHER_GRADE_CLICK = 200048;

    /**
     * 重置课程（筛选） - 点击
     */
    public static final int TRACE_K12_LESSON_RESET_COURSE_CLICK = 200049;

    /**
     * 课程列表 - 手动设置课表 - 点击
     */
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_CLICK = 200050;

    /**
     * 课程列表 - 手动设置课表（弹窗） - 点击
     */
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_DIALOG_CLICK = 200051;

    /**
     * An empty nested class with no fields or methods.
     */
    public static class Key {
    }
}
