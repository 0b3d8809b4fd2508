/*
 * Public-field holder for one test record: date, lesson, time and an integer status.
 */
package com.baidu.eduai.colleges.statistics.model;

public class CourseTestInfo {

    public String testDate;
    public String testLesson;
    public String testTime;

    public int testStatus;
}
