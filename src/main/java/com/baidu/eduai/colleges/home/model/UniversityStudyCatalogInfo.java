/*
 * Models one top-level study catalog as a three-level tree parsed by Gson. The catalog's value
 * holds a name, a count and a list of sub-catalogs under type. Each sub-catalog's value holds a
 * name and its majors under major, and each major's value holds only a name. Every level pairs an
 * id with a value object, so a name is reached as, for example, sub.subCatalogIdValueInfo.name.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityStudyCatalogInfo implements Serializable {

    public static class UniversityStudyCatalogValueInfo implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("count")
        public long count;

        @SerializedName("type")
        public ArrayList<UniversityStudySubCatalogIdInfo> subCatalogIdValueList;

        public int mainDrawableResId; // style相关

        public int subDrawableResId;

        public int subSmallDrawableResId;

        public int subBgDrawableResId;
    }

    public static class UniversityStudySubCatalogIdInfo implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public UniversityStudySubCatalogValueInfo1 subCatalogIdValueInfo;

        public boolean moreViewStatus; // 是否显示收起更多专业
    }

    public static class UniversityStudySubCatalogValueInfo1 implements Serializable {
        @SerializedName("name")
        public String name;

        @SerializedName("major")
        public ArrayList<UniversityStudySubCatalogValueInfo2> subCatalogIdValueList;
    }

    public static class UniversityStudySubCatalogValueInfo2 implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public UniversityStudySubCatalogValueInfo3 subCatalogIdValueInfo;
    }

    public static class UniversityStudySubCatalogValueInfo3 implements Serializable {
        @SerializedName("name")
        public String name;
    }
    @SerializedName("id")
    public String id;

    @SerializedName("value")
    public UniversityStudyCatalogValueInfo catalogValueInfo;
}
