/*
 * Holds the numeric event codes that EventTraceLog writes into the "a" entry of each trace map,
 * one public static final int per event. The values run consecutively from 200000 to 200051, 52
 * codes in all, and each reaches the map as its decimal text, e.g. 200024 becomes "200024".
 * Because they are compile-time constants, javac copies the values into the classes that reference
 * them, so a changed number takes effect there only after those classes are recompiled. Two events
 * given the same number would produce identical "a" entries.
 */
package com.baidu.eduai.k12.trace;

/**
 * Declared final so it cannot be subclassed. Callers use it only through its static members, e.g.
 * TracePoint.TRACE_APP_START, without creating an instance. The highest code currently assigned is
 * 200051.
 */
public final class TracePoint {
    /**
     * A static nested class with no members, so it adds no constants. Being static, it can be
     * referenced as TracePoint.Key without any TracePoint instance.
     */
    public static class Key {
    }

    // 启动app
    public static final int TRACE_APP_START = 200000;
    // 点击语音搜索
    public static final int TRACE_SEARCH_VOICE_CLICK = 200001;
    // 点击文本搜索
    public static final int TRACE_SEARCH_TEXT_CLICK = 200002;
    // 点击搜索结果item
    public static final int TRACE_SEARCH_RESULT_CLICK = 200003;
    // 点击推荐课程item
    public static final int TRACE_K12_HOME_LESSON_ITEM_CLICK = 200004;
    // 用户信息展示
    public static final int TRACE_K12_HOME_USER_INFO_DISPLAY = 200005;
    // 用户信息点击
    public static final int TRACE_K12_HOME_USER_INFO_CLICK = 200006;
    // k12推荐课程查看更多item展示
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY = 200007;
    // k12推荐课程查看更多item点击
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK = 200008;
    // k12课程频道tab点击
    public static final int TRACE_K12_HOME_FEED_ITEM_CLICK = 200009;
    // k12课程频道item点击
    public static final int TRACE_K12_HOME_LESSON_CHANNEL_CLICK = 200010;
    // k12课程推荐课程item点击
    public static final int TRACE_K12_LESSON_RES_ITEM_CLICK = 200011;
    // 首页大学推荐item点击
    public static final int TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK = 200012;
    // 兴趣点击资源展示
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY = 200013;
    // 首页大学日更新item点击
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK = 200014;
    // 首页大学日更新更多item点击
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK = 200015;
    // 首页大学周更新item点击
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK = 200016;
    // 首页大学周更新更多item点击
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK = 200017;
    // 学习频道item点击
    public static final int TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK = 200018;
    // 目录内主导航item点击
    public static final int TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK = 200019;
    // 目录内次导航item点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK = 200020;
    // 目录内次次导航item点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK = 200021;
    // 快捷浏览item点击
    public static final int TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK = 200022;
    // 学习话题频道item点击
    public static final int TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK = 200023;
    // 资源展示
    public static final int TRACE_RES_DISPLAY = 200024;
    // doc点击收藏
    public static final int TRACE_DOC_FAVORITE_CLICK = 200025;
    // doc点击进入xreader
    public static final int TRACE_DOC_XREADER_CLICK = 200026;
    // doc点击xreader离线展示
    public static final int TRACE_DOC_OFFLINE_CLICK = 200027;
    // 我的频道点击
    public static final int TRACE_USER_CHANNEL_CLICK = 200028;
    // 我的收藏里资源点击
    public static final int TRACE_MY_FAVORITE_RES_ITEM_CLICK = 200029;
    // 我的离线包里资源点击
    public static final int TRACE_MY_OFFLINE_RES_ITEM_CLICK = 200030;
    // 兴趣点点击
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_CLICK = 200031;
    // 搜索历史item点击
    public static final int TRACE_HISTORY_ITEM_CLICK = 200032;
    // 清除搜索历史点击
    public static final int TRACE_HISTORY_CLEAR_CLICK = 200033;
    // 好看点展示
    public static final int TRACE_SYNC_FAVOR_DISPLAY = 200034;
    // 好看点击
    public static final int TRACE_SYNC_FAVOR_CLICK = 200035;
    // 同步课展示
    public static final int TRACE_SYNC_LESSON_DISPLAY = 200036;
    // 同步课点击
    public static final int TRACE_SYNC_LESSON_CLICK = 200037;
    // 资料目录展示
    public static final int TRACE_SYNC_CATALOG_DISPLAY = 200038;
    // 资料目录点击
    public static final int TRACE_SYNC_CATALOG_CLICK = 200039;
    // 搜索结果区某一项点击
    public static final int TRACE_RES_ORDER_CLICK = 200040;
    // k12过滤tab点击
    public static final int TRACE_K12_FILTER_ITEM_CLICK = 200041;
    // 大学学习过滤tab点击
    public static final int TRACE_UNIVERSITY_FILTER_ITEM_CLICK = 200042;
    // 搜索课程推荐点击与关闭
    public static final int TRACE_SEARCH_SUGGESTION_COURSE_CLICK = 200043;
    // 搜索内容推荐点击
    public static final int TRACE_SEARCH_SUGGESTION_CLICK = 200044;
    // 搜索结果区课程点击与关闭
    public static final int TRACE_SEARCH_RESULT_COURSE_CLICK = 200045;
    // 点击学期末横幅
    public static final int TRACE_K12_HOME_TERM_END_CLICK = 200046;
    // 点击升入下一年级按钮
    public static final int TRACE_K12_HOME_NEXT_TERM_CLICK = 200047;
    // 点击设置其他年级
    public static final int TRACE_K12_HOME_SET_OTHER_GRADE_CLICK = 200048;
    // 点击重置课程
    public static final int TRACE_K12_LESSON_RESET_COURSE_CLICK = 200049;
    // K12首页手动设置任课点击
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_CLICK = 200050;
    // K12 首页手动设置任课参数的确定/取消按钮点击
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_DIALOG_CLICK = 200051;
}
