/*
 * One selectable option, whose type field holds either SORT_TYPE or FILTER_TYPE.
 */
package com.baidu.eduai.k12.home.model;

public class K12FilterItemInfo {

    public static final int SORT_TYPE = 0; // 课程排序

    public static final int FILTER_TYPE = 1; // 课程筛选

    public String id;

    public String name;

    public int type;
}
