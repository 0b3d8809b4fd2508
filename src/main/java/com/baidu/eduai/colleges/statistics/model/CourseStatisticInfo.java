/*
 * Public-field holder pairing a course and class name with integer test accuracy and sign-in
 * ratio.
 */
package com.baidu.eduai.colleges.statistics.model;

public class CourseStatisticInfo {

    public String courseName;
    public String className;

    public int testAccuracy; //正确率
    public int signInRatio;  //签到率
}
