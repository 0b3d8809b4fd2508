/*
 * Defines the numeric codes for tracked events: an app start plus clicks and displays across
 * search, the K12 and university home pages, resources, documents, the user channel, history,
 * sync, sorting and filters. Codes are grouped by screen in declaration order, not numeric order,
 * so two neighbouring codes may be far apart. Each value from 200000 through 200051 is used
 * exactly once with no gaps. A new event needs a fresh code, and 200052 is the next unused one.
 */
package com.baidu.eduai.trace;

public final class TracePoint {

    //提问
    // 语音
    public static final int TRACE_SEARCH_VOICE_CLICK            = 200001;
    // 文字
    public static final int TRACE_SEARCH_TEXT_CLICK             = 200002;
    // 点击进入 Webview
    public static final int TRACE_SEARCH_RESULT_CLICK           = 200003;

    // 知识精选
    // 点击精选课程
    public static final int TRACE_K12_HOME_LESSON_ITEM_CLICK       = 200004;
    // 点击本课程附属业务 item
    public static final int TRACE_K12_HOME_FEED_ITEM_CLICK         = 200009;
    //展示个人信息
    public static final int TRACE_K12_HOME_USER_INFO_DISPLAY       = 200005;
    //点击个人信息
    public static final int TRACE_K12_HOME_USER_INFO_CLICK         = 200006;
    //展示 "本课程设置栏"
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY= 200007;
    //点击 "本课程设置栏 另一课程" item
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK  = 200008;
    //点击课程频道
    public static final int TRACE_K12_HOME_LESSON_CHANNEL_CLICK = 200010;
    //本学期--点击每个资源
    public static final int TRACE_K12_LESSON_RES_ITEM_CLICK = 200011;
    //本学期--点击“本学期结束”
    public static final int TRACE_K12_HOME_TERM_END_CLICK = 200046;
    //本学期--点击“下学期课程”
    public static final int TRACE_K12_HOME_NEXT_TERM_CLICK = 200047;
    //本学期--点击“其他年级”
    public static final int TRACE_K12_HOME_SET_OTHER_GRADE_CLICK = 200048;
    //本课程设置栏--点击“重设正在学”
    public static final int TRACE_K12_LESSON_RESET_COURSE_CLICK = 200049;

    //手动设置弹窗--点击“手动设置”
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_CLICK = 200050;
    //手动设置弹窗(弹窗)--点击“X关闭”
    public static final int TRACE_K12_HOME_MANUAL_SET_LESSON_DIALOG_CLICK = 200051;

    // 知识大观
    // 兴趣卡片展示
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY     = 200013;
    // 点击推荐资源item
    public static final int TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK = 200012;
    // 点击每日新学卡片
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK      = 200014;
    // 点击每日新学更多item
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK = 200015;
    // 点击每周热学卡片
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK     = 200016;
    /**
     * Click on a more item of the weekly feed card; it pairs with 200016 the way 200015 pairs with
     * the daily card's 200014.
     */
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK= 200017;
    // "按学段学习" 频道入口
    public static final int TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK      = 200018;
    // "按学段学习 1" 点击item ，即 "考研 /高升专 / 成人教育" 入口
    public static final int TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK      = 200019;
    // "按学段学习 2" 点击item ，即 "公务员 / 教师资格证 / 会计证…" 入口
    public static final int TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK      = 200020;
    // "按学段学习 3" 点击item ，即 考研课程 1 / 材料包 / 讲义 入口
    public static final int TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK     = 200021;
    // "按学段学习" 右上角快速适配入口
    public static final int TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK  = 200022;
    // 知识大观 话题频道入口
    public static final int TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK      = 200023;
    // 资源展示
    public static final int TRACE_RES_DISPLAY                        = 200024;
    // 点击 “收藏”
    public static final int TRACE_DOC_FAVORITE_CLICK                 = 200025;
    // 点击 “小 X 阅读” 第三方入口
    public static final int TRACE_DOC_XREADER_CLICK                  = 200026;
    // 点击 “单独缓存” 离线文件入口
    public static final int TRACE_DOC_OFFLINE_CLICK                  = 200027;
    // 点击 “我的” 频道入口
    public static final int TRACE_USER_CHANNEL_CLICK                 = 200028;
    // “我的” 频道 -> 我的收藏 -> 文件
    public static final int TRACE_MY_FAVORITE_RES_ITEM_CLICK             = 200029;
    // “我的” 频道 ->我的缓存 -> 文件
    public static final int TRACE_MY_OFFLINE_RES_ITEM_CLICK              = 200030;
    //兴趣卡片--点击“新增”
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_CLICK = 200031;

    /**
     * History pair: 200032 for an entry click and 200033 for the clear action.
     */
    public static final int TRACE_HISTORY_ITEM_CLICK = 200032;
    public static final int TRACE_HISTORY_CLEAR_CLICK = 200033;

    /**
     * Sync events come as display and click pairs for favorites, lessons and catalog; the catalog
     * pair is declared click first, so its display code 200038 comes after 200039 in the file.
     */
    public static final int TRACE_SYNC_FAVOR_DISPLAY = 200034;
    public static final int TRACE_SYNC_FAVOR_CLICK = 200035;
    public static final int TRACE_SYNC_LESSON_DISPLAY = 200036;
    public static final int TRACE_SYNC_LESSON_CLICK = 200037;
    public static final int TRACE_SYNC_CATALOG_CLICK = 200039;
    public static final int TRACE_SYNC_CATALOG_DISPLAY = 200038;
    //资源区-排序点击
    public static final int TRACE_RES_ORDER_CLICK = 200040;

    /**
     * Filter clicks are split by area: 200041 here for K12, 200042 below for university.
     */
    public static final int TRACE_K12_FILTER_ITEM_CLICK = 200041;

    public static final int TRACE_UNIVERSITY_FILTER_ITEM_CLICK = 200042;

    /**
     * Search course codes: 200043 for a course among suggestions, 200044 for a plain suggestion,
     * 200045 for a course in the results; other search clicks use 200001 to 200003.
     */
    public static final int TRACE_SEARCH_SUGGESTION_COURSE_CLICK = 200043;

    public static final int TRACE_SEARCH_SUGGESTION_CLICK = 200044;
    public static final int TRACE_SEARCH_RESULT_COURSE_CLICK = 200045;

    /**
     * 应用启动
     */
    public static final int TRACE_APP_START = 200000;



    public static class Key {



    }
}
