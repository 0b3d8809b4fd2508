package com.baidu.model;

/**
 * Plain holder; all four fields are null until set.
 */
public class UniversityInfo {
    public String grade;//年级

    public String college;//学校

    public String phase;//阶段
    public String subject; //科目

}
