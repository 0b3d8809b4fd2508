/*
 * One student's sign-in record for a course: name, roll-call and sign counts, and a per-lesson
 * list of sign entries. Each entry is located by week number, weekday and lesson slot. Every
 * value, counts and status included, is read as a String.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学生签到明细信息
 */
public class StudentSigninDetailInfo implements Serializable {

    /**
     * Static nested, so Gson can create the list elements without an enclosing instance.
     */
    public static class SignStatusInfo {
        @SerializedName("week_seq")
        public String weekNum; //周次
        @SerializedName("week_day_seq")
        public String weekDay; //周几
        @SerializedName("lesson_seq")
        public String lessonSeq; //第几堂
        @SerializedName("call_time")
        public String callTime; //签到次数
        @SerializedName("status")
        public String status; //状态
        @SerializedName("lesson")
        public String lesson; //课程
    }

    @SerializedName("course")
    public String course;   //课程名称
    @SerializedName("name")
    public String name;       //姓名
    @SerializedName("roll_call")
    public String callCount; //点名次数
    @SerializedName("sign_count")
    public String signCount; //签到次数
    @SerializedName("sign_detail")
    public ArrayList<SignStatusInfo> signList; //签到信息列表
}
