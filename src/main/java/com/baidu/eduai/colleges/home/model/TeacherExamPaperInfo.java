/*
 * Holds one page of a teacher's exam paper list as Gson parses it from a JSON response; each
 * @SerializedName maps a response key to a field, and the paper entries arrive under the list key
 * as ExamMetaInfo objects. Every value, counts and status included, is kept as a String, so
 * callers must parse it before doing arithmetic or comparisons.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端试卷信息
 */
public class TeacherExamPaperInfo implements Serializable {

    public static class ExamMetaInfo{
        @SerializedName("id")
        public String id;
        @SerializedName("org_id")
        public String orgId;
        @SerializedName("creator_id")
        public String creatorId;
        @SerializedName("area_id")
        public String areaId;
        @SerializedName("grade_id")
        public String gradeId;
        @SerializedName("teacher_subject_id")
        public String subjectId;
        @SerializedName("year_id")
        public String yearId;
        @SerializedName("type_id")
        public String typeId;
        @SerializedName("title")
        public String title;
        @SerializedName("intro")
        public String introduce;
        @SerializedName("status")
        public String status; //1-初始化，2-发布
        @SerializedName("mode")
        public String mode;
        @SerializedName("cnt")
        public String count;
        @SerializedName("exam_cnt")
        public String examCount;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("update_time")
        public String updateTime;
    }

    @SerializedName("list")
    public ArrayList<ExamMetaInfo> testList; //试卷的信息列表

    public String total;
    public String page;
    public String limit;
}
