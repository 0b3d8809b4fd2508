/*
 * The sign-in a student is currently in: its id comes from sign_id, the other ids are Strings, and
 * end_time is a long.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 学生正在签到响应信息
 */
public class StudentCheckSigninInfo implements Serializable {
    @SerializedName("sign_id")
    public String id;
    /**
     * Gson matches keys case-sensitively, so only the exact key lesson_Id fills this field.
     */
    @SerializedName("lesson_Id")
    public String lessonId;
    @SerializedName("course_id")
    public String courseId;
    @SerializedName("org_id")
    public String orgId;
    @SerializedName("end_time")
    public long endTime;
}
