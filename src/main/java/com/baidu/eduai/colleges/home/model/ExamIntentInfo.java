/*
 * Bundles the identifiers Gson reads for one exam and maps short lowercase keys such as courseid,
 * tsid and uid onto descriptive field names. The type key becomes the int paperType. testTitle has
 * no annotation, so it is read from the "testTitle" key. The class implements Serializable, so it
 * can be passed whole as one object.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 考试数据组织类
 */
public class ExamIntentInfo implements Serializable {

    //课程ID
    @SerializedName("courseid")
    public String courseId;
    //课编号
    @SerializedName("lessonsid")
    public String lessonsId;
    //考试id
    @SerializedName("examid")
    public String examId;
    //试卷id
    @SerializedName("paperid")
    public String paperId;
    //学科id
    @SerializedName("tsid")
    public String teacherSubjectId;
    //创建人id
    @SerializedName("teacherid")
    public String teacherId;
    //学生id
    @SerializedName("uid")
    public String studentId;
    //试卷type
    @SerializedName("type")
    public int paperType;
    //试卷标题
    public String testTitle;

    /**
     * Four modes in declaration order, so ordinal() runs from 0 to 3, and reordering the constants
     * changes those values. Nested enums are implicitly static, so the static modifier adds
     * nothing.
     */
    public static enum PaperType {
        PAPER_TYPE_TEACHER_PERVIEW,  //老师预览
        PAPER_TYPE_STUDENT_EXAM,   //学生做题
        PAPER_TYPE_TEACHER_STATISTIC, //老师统计
        PAPER_TYPE_STUDENT_STATISTIC  //学生统计
    }
}
