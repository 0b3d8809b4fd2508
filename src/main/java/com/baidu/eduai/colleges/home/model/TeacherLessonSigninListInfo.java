package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 教师端签到列表信息
 */
public class TeacherLessonSigninListInfo implements Serializable {

    /**
     * One student's row in sign_detail; status stays a String, so compare it as text, "1" to "5",
     * not as an int.
     */
    public static class CourseSigninStatusInfo {

        @SerializedName("student_id")
        public String studentId;

        @SerializedName("student_name")
        public String studentName;

        @SerializedName("sign_id")
        public String signId;

        @SerializedName("status")
        public String status; // 1正常 2缺席 3迟到 4事假 5病假
    }

    /**
     *  org_id	String	机构ID
     lesson	String	课节ID，全局唯一
     course	String	课程ID
     name	        String	课程名称
     sign_count	String	已签到人数
     roll_call	String	需要签到总人数
     sign_detail	list	签到详细信息
     */
    @SerializedName("org_id")
    public String orgId;

    @SerializedName("lesson")
    public String lessonId;

    @SerializedName("course")
    public String course;

    @SerializedName("name")
    public String name;

    @SerializedName("sign_count")
    public String signCount;

    /**
     * roll_call is the expected total and sign_count the signed number, e.g. 18 of 20 leaves 2
     * unsigned.
     */
    @SerializedName("roll_call")
    public String callCount;

    @SerializedName("sign_detail")
    public ArrayList<CourseSigninStatusInfo> signList;

}
