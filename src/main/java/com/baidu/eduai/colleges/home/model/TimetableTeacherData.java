/*
 * Holds a teacher's timetable as Gson parses it: the teacher's profile, then a list of courses,
 * each owning its list of weekly lessons. A Lesson repeats its courseId and holds numeric week and
 * lesson positions plus classroom details, so it can be placed without looking at its course. Ids
 * and sequence numbers are numeric here, so a missing key yields 0 and non-numeric text makes
 * parsing fail.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TimetableTeacherData implements Serializable {
    @SerializedName("teacher_info")
    public TimetableTeacherData.TeacherInfo teacherInfo;

    @SerializedName("course_list")
    public List<TimetableTeacherData.TheacherCourse> courseList;

    /**
     * A non-static inner class, so each instance is bound to an enclosing TimetableTeacherData,
     * whereas Lesson is static and is not.
     */
    public class TheacherCourse {
        @SerializedName("course_id")
        public long courseId;

        @SerializedName("short_name")
        public String shortName;

        @SerializedName("full_name")
        public String fullName;

        @SerializedName("class_name")
        public String className;

        @SerializedName("lesson_list")
        public List<TimetableTeacherData.Lesson> lessonList;
    }

    public static class Lesson {
        @SerializedName("lesson_id")
        public long lessonId;

        @SerializedName("course_id")
        public long courseId;

        @SerializedName("end_lesson_seq")
        public int endLessonSeq;

        @SerializedName("end_week_seq")
        public int endWeekSeq;

        @SerializedName("start_lesson_seq")
        public int startLessonSeq;

        @SerializedName("start_week_seq")
        public int startWeekSeq;

        @SerializedName("week_seq")
        public int weekSeq;

        @SerializedName("week_day_seq")
        public int weekDaySeq;

        @SerializedName("loop_type")
        public int loopType;

        @SerializedName("class_room_id")
        public long classRoomId;

        /**
         * The keys short_name and full_name bind to classroom fields here, while the same keys on
         * TheacherCourse bind to course names.
         */
        @SerializedName("short_name")
        public String classRoomShortName;

        @SerializedName("full_name")
        public String classRoomFullName;

        @SerializedName("building_name")
        public String buildingName;

        @SerializedName("room_num")
        public String roomNum;

        @SerializedName("campus")
        public String campus;

        //解析数据线上不需要使用 用于控制UI展示的数据
        public String courseShortName;
        public String courseFullName;
        public boolean showCourseName;
        public boolean showCourseDivder;
    }

    public class TeacherInfo {
        @SerializedName("id")
        public long id;

        @SerializedName("name")
        public String name;

        @SerializedName("gender")
        public int gender;

        @SerializedName("org_id")
        public long orgId;

        @SerializedName("type")
        public int type;

        @SerializedName("depart_name")
        public String departName;

        @SerializedName("academic_title")
        public String academicTitle;

        @SerializedName("degree")
        public String degree;

        @SerializedName("status")
        public int status;

        @SerializedName("create_time")
        public long createTime;

        @SerializedName("desc")
        public String desc;
    }
}
