/*
 * Gson-mapped course list response. It holds finish and overflow flags, a base url, the current
 * selection, and a content array of Course entries. Each Course nests a Unit with a name and a sub
 * list of id and value items.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取课程列表信息时解析的类
 */
public class K12LectureInfo implements Serializable {

    public int isFinish;

    public boolean overflow;

    /**
     * This field has no annotation, so Gson fills it from the key selectedUnit while the key sel
     * fills sel. The two nested types have the same unite and lesson shape.
     */
    public SelectedUnit selectedUnit;

    @SerializedName("base_url")
    public String baseUrl;

    // 获取当前选中的参数
    @SerializedName("sel")
    public Sel sel;

    @SerializedName("content")
    public ArrayList<Course> courseList;

    /**
     * Unlike the status check in K12HomePageLessonInfo, this answer depends on the content: a null
     * list or an empty array gives false, and one or more Course entries give true.
     */
    public boolean hasLessonInfo() {
        return courseList != null && courseList.size() > 0;
    }

    public static class SelectedUnit implements Serializable {

        @SerializedName("unite")
        public String unite;

        @SerializedName("lesson")
        public String lesson;
    }

    public static class Sel implements Serializable {

        @SerializedName("unite")
        public String unite;

        @SerializedName("lesson")
        public String lesson;
    }

    public static class UnitItem implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public String value;
    }

    public static class Unit implements Serializable {

        @SerializedName("name")
        public String name;

        @SerializedName("sub")
        public ArrayList<UnitItem> unitItemList;
    }

    public static class Course implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public Unit unit;
    }
}
