/*
 * Statistics overview with exam and sign totals at the top level plus a per-course list. Each
 * CourseInfo holds a StatusInfo with the same exam and sign pair. Counts arrive as Strings, so a
 * JSON number like 12 is kept as "12". The nested helpers are static, so Gson can build them
 * without an enclosing instance.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 统计总览类
 */
public class StatisticOverViewInfo implements Serializable {

    @SerializedName("course_list")
    public ArrayList<CourseInfo> courseList;

    public static class ExamStatus {
        @SerializedName("qbank_cnt")
        public String bankCount;
        @SerializedName("correct_cnt")
        public String correntCount;
    }

    public static class SignStatus {
        /**
         * Written with value =, which is equivalent to the short form used on the other
         * annotations.
         */
        @SerializedName(value = "total_num")
        public String totalNumber;
        @SerializedName(value = "total_sign")
        public String signInCount;
    }

    @SerializedName("exam_stat")
    public ExamStatus examStat;

    @SerializedName("sign_stat")
    public SignStatus signStatus;

    public static class StatusInfo {
        @SerializedName("exam_stat")
        public ExamStatus examStatus;
        @SerializedName("sign_stat")
        public SignStatus signStatus;
    }

    public static class CourseInfo {
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("full_name")
        public String fullName;
        @SerializedName("short_name")
        public String shortName;
        @SerializedName("class_name")
        public String className;
        @SerializedName("stat")
        public StatusInfo statusInfo;
    }
}
