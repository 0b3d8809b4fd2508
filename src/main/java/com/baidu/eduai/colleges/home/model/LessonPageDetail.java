/*
 * Gathers the changing state of one lesson page: sign-in status, exam-paper status, role,
 * introduction text, resource types and appraisal labels. Gson reads each one from its snake_case
 * key. The time field starts as the device clock in whole seconds, so 12345678 ms becomes 12345 by
 * integer division. Gson overwrites it only when the response carries "time".
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程页的所有动态信息
 */
public class LessonPageDetail implements Serializable {
    // 签到次数和距离范围
    @SerializedName("sign_range")
    public String signRange;

    /**
     * A non-static inner class, so each instance is tied to an enclosing LessonPageDetail.
     */
    public class SignStatus implements Serializable {

        // 签到ID
        @SerializedName("sign_id")
        public long signId;

        // 课程ID
        @SerializedName("course_id")
        public long courseId;

        // lesson ID
        @SerializedName("lesson_id")
        public long lessonId;

        // 签到时间，UTC第几秒
        @SerializedName("end_time")
        public long endTime;

        // 机构ID
        @SerializedName("org_id")
        public long orgId;

        //签到位置
        @SerializedName("x")
        public double latitude;

        /**
         * Paired with latitude: the JSON keys x and y map to latitude and longitude in that order.
         */
        @SerializedName("y")
        public double longitude;

        /**
         * Expose with both flags false keeps this field out of JSON only when the Gson instance
         * honours Expose annotations. Otherwise it is mapped by its own name like any other field.
         */
        @Expose(deserialize = false, serialize = false)
        public int signRange1;

        // 签到状态 0：未签到，1、2：已签到，显示：签到结束
        @SerializedName("status")
        public int status;
    }

    /**
     * Also a non-static inner class; its start and end times arrive as longs from the qpaper keys.
     */
    public class ExamStatus implements Serializable {

        // 有无答题
        @SerializedName("is_exists_available_qpaper")
        public boolean isExistsAvailableQPaper;

        // 是否完成答题
        @SerializedName("is_finish_qpaper")
        public boolean studentFinishQpaper;

        // 考试试卷开始时间
        @SerializedName("qpaper_start_time")
        public long startTime;

        // 考试试卷结束时间
        @SerializedName("qpaper_end_time")
        public long endTime;

        @SerializedName("exam_id")
        public long examId;

    }

    // 签到状态
    @SerializedName("sign_status")
    public SignStatus signStatus;

    // 当前时间点
    @SerializedName("time")
    public long curTimeSeconds = System.currentTimeMillis() / 1000;

    // 题库状态
    @SerializedName("exam_status")
    public ExamStatus examStatus;

    @SerializedName("role")
    public int role;

    //课程介绍
    @SerializedName("subject_introduce")
    public String subjectIntroduce;

    //资源列表
    @SerializedName("stypes")
    public SubjectResTypeList resourceTypes;

    //标签列表
    @SerializedName("appraise_info")
    public List<SubjectAppraiseInfo> appraises;
}
