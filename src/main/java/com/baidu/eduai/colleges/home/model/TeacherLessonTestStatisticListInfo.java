/*
 * Models a teacher's view of one assigned exam for a lesson: the exam's own record, an aggregate
 * statistic block and one score row per student. Gson fills these from the exam_info, stat and
 * student_sorce keys. The statistic sits two levels deep, so callers read statusInfo.examStatus
 * and must check both for null when stat or its exam_stat child is missing. All numbers are
 * Strings, so a ratio such as correct answers over total must be parsed before it is computed.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端作业 班级试卷答题情况数据
 */
public class TeacherLessonTestStatisticListInfo implements Serializable {

    /**
     * Separate from TeacherTestStatisticInfo.ExamInfo despite the shared name: this one reads the
     * exam id from id, that one from exam_id.
     */
    public static class ExamInfo{
        @SerializedName("id")
        public String id;
        @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("lesson_id")
        public String lessonId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("org_id")
        public String orgId;
        @SerializedName("creator_id")
        public String createId;
        @SerializedName("style")
        public String style; //出题方式：1手动，2自动
        @SerializedName("limit_time")
        public String limitTime;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("update_time")
        public String updateTime;
    }

    public static class ExamStatus{
        /**
         * 作业提交的概率，$paperCount/发下去的 如:2/3，2次提交3人下发
         */
        @SerializedName("qbank_cnt")
        public String bankCount;
        /**
         * 做对的概率:$correctCount/$bankCount
         */
        @SerializedName("correct_cnt")
        public String correctCount; // 做对的答案数
    }

    /**
     * Wrapper that exists only to mirror the nested exam_stat object in the response.
     */
    public static class StatusInfo{
        @SerializedName("exam_stat")
        public ExamStatus examStatus;
    }

    /**
     * One row per student; each row carries its own examId and paperId, so a row can be matched
     * against examInfo without relying on its list position.
     */
    public static class StudentScore{
        @SerializedName("id")
        public String id; //试卷id
        @SerializedName("name")
        public String name; //学生姓名
        @SerializedName("status")
        public String status; //试卷状态：1未答题，2答题
        @SerializedName("student_id")
        public String studentId;
        @SerializedName("teacher_id")
        public String teacherId;
        @SerializedName("exam_id")
        public String examId;
        @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("term_id")
        public String termId;
        /**
         * 做错的答案数
         */
        @SerializedName("error_cnt")
        public String errorCount;
        /**
         * Like errorCount, correctCount is a raw String, and a missing key leaves it null rather
         * than zero.
         */
        @SerializedName("correct_cnt")
        public String correctCount;
        /**
         * 已提交该作业的人数,与下发总人数
         * 已提交该作业的人数/下发总人数,如：3/10
         */
        @SerializedName("qbank_cnt")
        public String bankCount;
        /**
         * 相应学生开始答题时间
         */
        @SerializedName("start_time")
        public String startTime;
        /**
         * 相应学生结束答题时间
         */
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("create_time")
        public String createTime;
    }

    /**
     * 在test_statictics中
     */
    @SerializedName("exam_info")
    public ExamInfo examInfo;
    /**
     * 在test_statictics中
     */
    @SerializedName("stat")
    public StatusInfo statusInfo;

    /**
     * 学生成绩信息
     */
    @SerializedName("student_sorce")
    public ArrayList<StudentScore> testList;


}
