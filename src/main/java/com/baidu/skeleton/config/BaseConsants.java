package com.baidu.skeleton.config;

/**
 * 
 * 基础的全局量
 * 
 */
public class BaseConsants {
    /**
     * 老师包名
     */
    public static final String TEACHERPACKAGENAME = "com.baidu.classroom.teacher";
}
