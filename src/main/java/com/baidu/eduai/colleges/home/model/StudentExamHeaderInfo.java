/*
 * Header of one student exam: its ids, the time limit, a question-count breakdown from
 * qpaper_intro and the title nested under qpaper_data. id has no annotation and is read from the
 * "id" key. All counts are Strings.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 学生考试类
 */
public class StudentExamHeaderInfo implements Serializable {
    public String id;
    @SerializedName("creator_id")
    public String creatorId;
    @SerializedName("lesson_id")
    public String lessonId;
    @SerializedName("course_id")
    public String courseId;
    @SerializedName("qpaper_id")
    public String paperId;
    @SerializedName("limit_time")
    public String testDuration;

    public static class PaperIntroduce {
        @SerializedName("single_select")
        public String singleChoiceQuestionCount;
        @SerializedName("multi_select")
        public String multiChoiceQuestionCount;
        @SerializedName("judge")
        public String judge;
        @SerializedName("cnt")
        public String questionCount;
    }

    @SerializedName("qpaper_intro")
    public PaperIntroduce paperIntroduce;

    /**
     * Only the title is mapped; Gson ignores any other keys inside qpaper_data.
     */
    public static class PaperData {
        public String title;
    }

    @SerializedName("qpaper_data")
    public PaperData paperData;
}
