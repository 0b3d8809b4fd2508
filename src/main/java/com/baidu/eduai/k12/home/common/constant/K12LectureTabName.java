package com.baidu.eduai.k12.home.common.constant;

/**
 * K12 Lecture 对应的 TAB 名称。<br>
 * 教案、课件、习题、导学、实录。
 */
public final class K12LectureTabName {

    /**
     * These labels equal getName() of the matching K12LectureRequestType; only five of its kinds
     * have tabs.
     */
    public static final String K12_TAB_LESSON_PLAN = "教案";     // K12_TAB_LESSON_PLAN
    public static final String K12_TAB_COURSEWARE = "课件";      // K12_TAB_COURSEWARE
    public static final String K12_TAB_EXERCISE = "习题";        // K12_TAB_EXERCISE
    public static final String K12_TAB_GUIDING = "导学";         // K12_TAB_GUIDING
    public static final String K12_TAB_VCR = "实录";             // K12_TAB_VCR


}
