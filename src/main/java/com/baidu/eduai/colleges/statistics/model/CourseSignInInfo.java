/*
 * Public-field holder for one sign-in record: date, lesson, time and an integer status.
 */
package com.baidu.eduai.colleges.statistics.model;

public class CourseSignInInfo {

    public String signInDate;
    public String signInLesson;
    public String signInTime;

    public int signInStatus;
}
