package com.baidu.eduai.k12.constant;

/**
 * 页面 ID
 */
public final class PageId {
    /**
     * Ids are strings; K12 pages use the 1xx range and university pages the 2xx range, e.g. "201"
     * for the study detail page.
     */
    public static final String K12_HOME_MAIN_PAGE_ID = "100";           // K12 主页
    public static final String K12_HOME_LESSON_PAGE_ID = "101";         // K12 备课页面的 PageId
    public static final String HOME_K12_USER_PAGE_ID = "102";           // 个人中心主页 PageId

    public static final String UNIVERSITY_HOME_MAIN_PAGE_ID = "200";    // 高校主页 PageId
    public static final String UNIVERSITY_HOME_STUDY_PAGE_ID = "201";    // 高校-学习详情页 PageId
    public static final String UNIVERSITY_HOME_TOPIC_PAGE_ID = "202";    // 高校-话题详情页 PageId
    public static final String HOME_UNIVERSITY_USER_PAGE_ID = "203";    // 高校-个人中心主页 PageId
}
