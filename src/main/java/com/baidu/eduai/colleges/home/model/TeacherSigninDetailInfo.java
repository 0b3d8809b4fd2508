/*
 * Summarizes sign-ins for one course, with course-wide totals at the top level and one
 * SignStatusInfo per roll-call session under sign_detail. Each session is tied back by lessonId
 * and signId. Gson fills every field from its annotated key and keeps numbers and timestamps as
 * Strings.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherSigninDetailInfo implements Serializable {

    public static class SignStatusInfo {
        @SerializedName("lesson_id")
        public String lessonId;
        @SerializedName("sign_id")
        public String signId;
        @SerializedName("call_time")
        public String callTime; //签到开始时间，时间戳
        /**
         * signCount and callCount here belong to a single session, unlike the course-wide pair on
         * the enclosing object.
         */
        @SerializedName("sign_count")
        public String signCount;
        @SerializedName("roll_call")
        public String callCount;
        @SerializedName("lesson")
        public String lesson; //上课周N+第M节
        @SerializedName("week_seq")
        public String weekSeq; //第N周
        @SerializedName("week_day_seq")
        public String weekDaySeq; //周N
        @SerializedName("lesson_seq")
        public String lessonSeq;//第M节，从1开始

    }
    @SerializedName("course")
    public String course;

    @SerializedName("name")
    public String name;

    @SerializedName("sign_count")
    public String signCount;

    @SerializedName("roll_call")
    public String callCount;

    @SerializedName("sign_detail")
    public ArrayList<SignStatusInfo> signList;

}
