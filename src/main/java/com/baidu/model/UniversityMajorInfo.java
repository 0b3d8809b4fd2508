/*
 * Serializable, Gson-mapped tree of university majors. A category id has a value with a name, a
 * count and a type list of sub-categories. Each sub-category's value holds a college name and a
 * major list, and each major's value holds a name. The JSON uses id/value pairs at each level, so
 * each level here pairs an id class with a value class.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityMajorInfo implements Serializable {
    @SerializedName("id")
    public String id; //专业门类ID


    @SerializedName("value")
    public UniversityMajorValueInfo catalogValueInfo; //子专业门类

    public static class UniversityMajorValueInfo implements Serializable {
        @SerializedName("type")
        public ArrayList<UniversityMajorSubCatalogIdInfo> subjectList; //子专业信息

        @SerializedName("name")
        public String name;//专业门类名字

        /**
         * This is a long, so a missing key leaves 0.
         */
        @SerializedName("count")
        public long count;//题目数量

        /**
         * The drawable fields have no SerializedName. Gson would match them only by field name, so
         * unless the JSON or other code sets them, they stay 0.
         */
        public int mainDrawableResId;//子专业门类展示素材
        public int subDrawableResId;//子专业门类展示素材
        public int subBgDrawableResId;//子专业门类展示背景素材
        public int subSmallDrawableResId;//六层玩法右上角边icon
    }

    public static class UniversityMajorSubCatalogIdInfo implements Serializable {
        @SerializedName("id")
        public String id; //子专业ID

        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo1 collegeList; //子专业信息

        /**
         * This flag has no annotation and stays false unless it is set after parsing.
         */
        public boolean moreViewStatus;//学院列表更多按钮状态

    }

    public static class UniversityMajorSubCatalogValueInfo1 implements Serializable {
        @SerializedName("name")
        public String name;//学院名

        @SerializedName("major")
        public ArrayList<UniversityMajorSubCatalogValueInfo2> majorList; //学院下术科
    }

    public static class UniversityMajorSubCatalogValueInfo2 implements Serializable {
        @SerializedName("id")
        public String id; //术科ID

        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo3 subCatalogIdValueInfo3;  //术科
    }

    public static class UniversityMajorSubCatalogValueInfo3 implements Serializable {
        @SerializedName("name")
        public String name;//术科名

    }
}
