/*
 * Holds a shared constant: a 500-character cap for the teacher introduction.
 */
package com.baidu.eduai.colleges.home.timetable;

public class TimetableConfig {
    public static final int INTRO_MAX_LENGTH = 500; // 教师简介 最大字符个数
}
