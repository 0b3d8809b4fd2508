/*
 * Numeric action codes that identify tracked user events, numbered consecutively from 200000 to
 * 200031. WkTraceLog sends the ones it uses as the decimal string of the code.
 */
package com.baidu.eduai.reader.wk.trace;

public final class TracePoint {
    /**
     * Declares no members, so it supplies no keys; WkTraceLog writes its parameter names as
     * literals.
     */
    public static class Key {
    }

    // 应用进入
    public static final int TRACE_APP_START = 200000;

    // 首页按钮点击
    public static final int TRACE_SEARCH_VOICE_CLICK = 200001;
    /**
     * Text search and result clicks follow the voice-search code, so all three home search actions
     * share one consecutive block.
     */
    public static final int TRACE_SEARCH_TEXT_CLICK = 200002;
    public static final int TRACE_SEARCH_RESULT_CLICK = 200003;

    // K12首页功能点
    public static final int TRACE_K12_HOME_LESSON_ITEM_CLICK = 200004; // 科目条目点击
    public static final int TRACE_K12_HOME_USER_INFO_DISPLAY = 200005; // 用户信息展示
    public static final int TRACE_K12_HOME_USER_INFO_CLICK = 200006; // 用户信息点击
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_DISPLAY = 200007; // 更多数据条目展示
    public static final int TRACE_K12_HOME_LESSON_MORE_ITEM_CLICK = 200008; // 更多数据条目点击
    public static final int TRACE_K12_HOME_FEED_ITEM_CLICK = 200009; // feed数据资源点击
    public static final int TRACE_K12_HOME_LESSON_CHANNEL_CLICK = 200010; // 学科频道展位点击
    public static final int TRACE_K12_HOME_LESSON_RES_ITEM_CLICK = 200011; // 学科资源条目点击

    // 大学首页功能点
    public static final int TRACE_UNIVERSITY_HOME_RECOMMEND_RES_ITEM_CLICK = 200012; // 大学首页推荐资源展位点击
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_DISPLAY = 200013; // 大学首页猜你喜欢资源展位展示
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_ITEM_CLICK = 200014; // 大学首页日常学习资源展位点击
    public static final int TRACE_UNIVERSITY_HOME_DAY_FEED_MORE_ITEM_CLICK = 200015; // 大学首页日常学习更多点击
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_ITEM_CLICK = 200016; // 大学首页每周发现展位点击
    public static final int TRACE_UNIVERSITY_HOME_WEEK_FEED_MORE_ITEM_CLICK = 200017; // 大学首页每周发现更多点击

    public static final int TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK = 200018; // 大学同步学习频道点击
    public static final int TRACE_UNIVERSITY_STUDY_MAIN_ITEM_CLICK = 200019; // 大学同步学习主条目点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_ITEM_CLICK = 200020; // 大学同步学习副条目点击
    public static final int TRACE_UNIVERSITY_STUDY_SUB_SUB_ITEM_CLICK = 200021; // 大学同步学习副副条目点击
    public static final int TRACE_UNIVERSITY_STUDY_QUICK_VIEW_ITEM_CLICK = 200022; // 大学同步学习速览资源条目点击

    public static final int TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK = 200023; // 专题频道点击

    /**
     * Sent by WkTraceLog.onResDisplay together with a resource id and a resource type.
     */
    public static final int TRACE_RES_DISPLAY = 200024; // 公共数据展示
    public static final int TRACE_DOC_FAVORITE_CLICK = 200025; // 文档收藏点击
    /**
     * This code and the next one are sent by WkTraceLog's two reader-click methods.
     */
    public static final int TRACE_DOC_XREADER_CLICK = 200026; // XReader阅读器点击
    public static final int TRACE_DOC_OFFLINE_CLICK = 200027; // 离线阅读器点击
    public static final int TRACE_USER_CHANNEL_CLICK = 200028; // 用户频道条目点击
    public static final int TRACE_MY_FAVORITE_RES_ITEM_CLICK = 200029; // 我的频道收藏资源条目点击
    public static final int TRACE_MY_OFFLINE_RES_ITEM_CLICK = 200030; // 我的频道离线资源条目点击

    /**
     * This code sits after the channel codes rather than with the other university-home codes from
     * 200012 to 200017, so a code's value does not show which page group it belongs to.
     */
    public static final int TRACE_UNIVERSITY_HOME_INTEREST_CLICK = 200031; // 大学首页感兴趣条目点击
}
