/*
 * A student's test statistics: overall counts and rates in stat, and exam_list, a list of tests.
 * Each test gives its place in the timetable and, nested under exam_info, the student's own
 * result. All values are Strings, so a rate or count arrives as text and must be parsed before
 * arithmetic.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生试题统计
 */
public class StudentTestStatisticInfo implements Serializable {
    /**
     * Totals across papers; correct_rate and timer_rate arrive as text, not numbers.
     */
    public static class StatusInfo {
        @SerializedName("qpaper_cnt")
        public String paperCount;
        @SerializedName("question_cnt")
        public String questionCount;
        @SerializedName("correct_cnt")
        public String correctCount;
        @SerializedName("correct_rate")
        public String correctRate;
        @SerializedName("question_timer")
        public String questionTimer;
        @SerializedName("timer_rate")
        public String timerRate;
    }

    /**
     * The student's outcome for one exam: the score with question, correct and error counts.
     */
    public static class ExamInfo {
        public String style;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("qpaper_id")
        public String paperId;
        @SerializedName("exam_id")
        public String examId;
        public String score;
        @SerializedName("qbank_cnt")
        public String bankCount;
        @SerializedName("correct_cnt")
        public String correctCount;
        @SerializedName("error_cnt")
        public String errorCount;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("end_time")
        public String endTime;
    }

    /**
     * One test in the list. week_seq, week_day_seq and the lesson range place it in the timetable
     * as ScheduleLessonInfo does, but here they are Strings.
     */
    public static class TestMetaInfo {
        @SerializedName("exam_info")
        public ExamInfo examInfo;
        public String id;
        @SerializedName("course_id")
        public String courseId;
        @SerializedName("lesson_id")
        public String lessonId;
        @SerializedName("qpaper_id")
        public String paperId;
        public String style;
        @SerializedName("start_time")
        public String startTime;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("week_day_seq")
        public String weekDayNumber;
        @SerializedName("week_seq")
        public String weekSeq;
        @SerializedName("start_lesson_seq")
        public String startLessonNum;
        @SerializedName("end_lesson_seq")
        public String endLessonNum;
    }

    @SerializedName("stat")
    public StatusInfo statusInfo;
    @SerializedName("exam_list")
    public ArrayList<TestMetaInfo> testList;
}
