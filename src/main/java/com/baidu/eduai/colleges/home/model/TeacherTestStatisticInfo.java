/*
 * Models a teacher's homework overview, with an aggregate statistic block under stat and a list of
 * exam entries under exam_list. Each TestMetaInfo describes when and where an exam was set and
 * nests an ExamInfo holding the answer results. Results are therefore read through
 * testList.get(i).examInfo, which is null when a response omits exam_info. Every value is a String
 * from Gson, so counts and rates need parsing before use.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端作业列表数据
 */
public class TeacherTestStatisticInfo implements Serializable {

    /**
     * Distinct from TeacherLessonTestStatisticListInfo.ExamInfo; this one reads its id from
     * exam_id and also carries result counts and a score.
     */
    public static class ExamInfo{
        @SerializedName("exam_id")
        public String examId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("style")
        public String style; //出题方式：1手动，2自动
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
        /**
         * 做错的答案数
         */
        @SerializedName("error_cnt")
        public String errorCount;
        @SerializedName("correct_cnt")
        public String correctCount;
        /**
         * 已提交该作业的人数,与下发总人数
         * 已提交该作业的人数/下发总人数,如：3/10
         */
        @SerializedName("qbank_cnt")
        public String bankCount;
        /**
         * 完成的概率，完成分数/总分数,如：90/100
         */
        @SerializedName("score")
        public String score;
    }

    /**
     * The schedule position is split into week, weekday and a start and end lesson sequence, all
     * kept as Strings.
     */
    public static class TestMetaInfo{
       @SerializedName("id")
       public String id; //试卷id
       @SerializedName("style")
       public String style; //出题方式：1手动，2自动
       @SerializedName("week_seq")
        public String weekSeq;
       @SerializedName("week_day_seq")
        public String weekDayNumber;
       @SerializedName("start_lesson_seq")
        public String startLessonNum;
       @SerializedName("end_lesson_seq")
        public String endLessonNum;
       @SerializedName("create_time")
        public String createTime;
       @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("lesson_id")
        public String lessonId;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("exam_info")
        public ExamInfo examInfo;
    }

    /**
     * correctRate and timerRate are taken as given from the response and are not computed from the
     * counts in this class.
     */
    public static class StatusInfo{
        @SerializedName("question_cnt")
        public String questionCount;
        @SerializedName("qpaper_cnt")
        public String paperCount; //做过的试卷数量，成绩都有，与试卷数量不同
        @SerializedName("question_timer")
        public String questionTimer;
        @SerializedName("correct_cnt")
        public String correctCount;
        @SerializedName("timer_rate")
        public String timerRate; //时间比例
        @SerializedName("correct_rate")
        public String correctRate; //正确率
    }

    @SerializedName("stat")
    public StatusInfo statusInfo;

    @SerializedName("exam_list")
    public ArrayList<TestMetaInfo> testList; //试卷的信息列表


}
