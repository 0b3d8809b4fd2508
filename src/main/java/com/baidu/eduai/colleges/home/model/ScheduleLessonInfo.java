/*
 * One timetable entry: which course, lesson, teacher and room, over which weeks, weekday and
 * lesson slots, with its start and end times. Gson reads all of these from snake_case keys.
 * ScheduleOneWeekInfo holds a list of these entries.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 单个课程信息
 */
public class ScheduleLessonInfo implements Serializable, Cloneable {
    @SerializedName("couse_id")
    public long couseId;   //课程ID

    @SerializedName("subject_id")
    public long subjectId;   //学科ID
    @SerializedName("lesson_id")
    public long lessonId;   //课程环节ID
    @SerializedName("teacher_subject_id")
    public long teacherSubjectId;   //老师课程实例ID
    @SerializedName("teacher_id")
    public long teacherId;   //讲师ID
    @SerializedName("teacher_name")
    public String teacherName;   //讲师姓名

    /**
     * An explicit no-argument constructor, which Gson can use to create instances before it fills
     * the fields.
     */
    public ScheduleLessonInfo() {
    }

    @SerializedName("class_room_id")
    public long classRoomId; //课程的教室引用

    @SerializedName("class_room_full_name")
    public String classRoomFullName; //教室全称
    @SerializedName("class_room_short_name")
    public String classRoomShortName; //教室简称

    @SerializedName("loop_type")
    public int loopType; //循环方式

    @SerializedName("start_week")
    public int startWeek; //起始周

    @SerializedName("end_week")
    public int endWeek; //结束周

    @SerializedName("week_day_seq")
    public int weekDayNum; //星期序列号

    @SerializedName("start_lesson_seq")
    public int startLessonNum; //起始课号（第几节课）

    @SerializedName("end_lesson_seq")
    public int endLessonNum;   //结束课号（第几节课）

    @SerializedName("couse_full_name")
    public String couseFullName;   //课程全称

    @SerializedName("couse_short_name")
    public String couseShortName;   //课程简称

    @SerializedName("couse_credit")
    public float couseCredit;   //学分

    @SerializedName("course_type")
    public int courseType; //课程形式

    @SerializedName("start_time")
    public long startTime; //当前课程开始上课时间

    @SerializedName("end_time")
    public long endTime; //当前课程结束上课时间

    @SerializedName("parent_compound_course_id")
    public long parentCompoundCourseId; //拼课的parent课程id

    /**
     * Delegates to Object.clone, which makes a shallow field-by-field copy. Because the class
     * implements Cloneable, the declared exception is not thrown here. String fields are shared
     * between the copy and the original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
