/*
 * Detail of one test for a student: the exam record, the paper with its questions, and a list of
 * score rows read from student_sorce. Static nested types mirror each JSON object, so Gson builds
 * them directly. Every value, ids, times and scores included, is a String, so numeric JSON arrives
 * as text and must be parsed before any arithmetic.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生测试明细类
 */
public class StudentTestDetailInfo implements Serializable {
    /**
     * Question-bank and correct counts, read from the same keys as
     * StatisticOverViewInfo.ExamStatus.
     */
    public static class ExamStatus {
        @SerializedName("qbank_cnt")
        public String bankCount;
        @SerializedName("correct_cnt")
        public String correctCount;
    }

    public static class StatusInfo {
        @SerializedName("exam_stat")
        public ExamStatus examStatus;
    }

    /**
     * Exam record; id, style and the other unannotated fields take their JSON keys from their
     * field names.
     */
    public static class ExamInfo {
        public String id;
        @SerializedName("org_id")
        public String orgId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("qpaper_id")
        public String paperId;
        public String style;                             //出题方式
        @SerializedName("creator_id")
        public String createId;                           //创建者ID
        @SerializedName("create_time")
        public String createTime;                        //创建时间
        @SerializedName("lesson_id")
        public String lessonId;
        @SerializedName("update_time")
        public String updateTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("limit_time")
        public String limitTime;
    }

    public static class StudentScore {
        public String id;
        /**
         * The key is org_Id with a capital I, and key matching is case-sensitive.
         */
        @SerializedName("org_Id")
        public String orgId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("exam_id")
        public String examId;
        @SerializedName("student_id")
        public String studentId;
        @SerializedName("term_id")
        public String termId;
        @SerializedName("teacher_id")
        public String teacherId;
        public String status;
        public String style;               //保存格式枚举:取决于试卷格式
        public String score;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("update_time")
        public String updateTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("correct_cnt")
        public String correctCount;
        @SerializedName("error_cnt")
        public String errorCount;
    }

    /**
     * One question of the paper; qbank_id fills id, while sort, analysis, title, intro and status
     * use keys of their own names.
     */
    public static class Question {
        public String sort;
        @SerializedName("qbank_id")
        public String id;
        public String analysis;
        public String title;
        public String intro;
        public String status;
        @SerializedName("modeId")
        public String modeId;
        @SerializedName("correct_answer")
        public String correctAnswer;
    }

    /**
     * Paper header plus its questions. mode and intro are raw Strings in the formats described
     * beside them, and splitting them into parts is left to the code that reads this object.
     */
    public static class PaperInfo {
        public String id;
        public String title;             //试卷名称
        public String mode;              //试卷出题方式:[单选:0,复选:1,判断:2],顺序[随机:0，固定:1]
        @SerializedName("cnt")
        public String count;                //试卷题目总数
        public String status;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("intro")
        public String introduce;         //试卷介绍:[单选:1,复选:1,判断:1]
        @SerializedName("questions")
        public ArrayList<Question> questionList; //试卷题目列表
    }

    /**
     * Score rows, one StudentScore each, filled from student_sorce; the list is null when the key
     * is absent.
     */
    @SerializedName("student_sorce")
    public ArrayList<StudentScore> testList;
    @SerializedName("exam_info")
    public ExamInfo examInfo;
    @SerializedName("paper_info")
    public PaperInfo paperInfo;
}
