/*
 * One week of the timetable: its id, data version, week number, Monday date and the lessons in it.
 * The same week_id and data_ver pair also appears in ScheduleWeekCheckInfo, where the version is a
 * long.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一周课程
 */
public class ScheduleOneWeekInfo implements Serializable {
    @SerializedName("week_id")
    public long weekId;   //星期ID

    @SerializedName("data_ver")
    public int dataVer;   //数据版本

    @SerializedName("week_seq")
    public int weekNum; //周次

    @SerializedName("monday_date")
    public long mondayDate;   //周一时间

    @SerializedName("lessons")
    public ArrayList<ScheduleLessonInfo> lessonList;
}
