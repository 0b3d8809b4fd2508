/*
 * Serializable Gson tree of university major catalogues: each entry has an id and a value holding
 * a name, a count and a type list of sub-catalogues. Each sub-catalogue value has a name and a
 * major list, and each major's value a name. The levels nest as UniversityMajorValueInfo,
 * UniversityMajorSubCatalogIdInfo, then ValueInfo1, ValueInfo2 and ValueInfo3.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityMajorInfo implements Serializable {

    public static class UniversityMajorSubCatalogValueInfo3 implements Serializable {
        @SerializedName("name")
        public String name;
    }

    public static class UniversityMajorSubCatalogValueInfo2 implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo3 subCatalogIdValueInfo3;
    }

    public static class UniversityMajorSubCatalogValueInfo1 implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("major")
        public ArrayList<UniversityMajorSubCatalogValueInfo2> majorList;
    }

    public static class UniversityMajorSubCatalogIdInfo implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo1 collegeList;
        /**
         * Has no SerializedName, so Gson fills it only from a key named moreViewStatus; otherwise
         * it stays false.
         */
        public boolean moreViewStatus;
    }

    public static class UniversityMajorValueInfo implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
        /**
         * These drawable resource ids carry no annotation and stay 0 unless the JSON has keys with
         * the same names or code sets them after parsing.
         */
        public int mainDrawableResId;
        public int subBgDrawableResId;
        public int subSmallDrawableResId;
        public int subDrawableResId;
        @SerializedName("type")
        public ArrayList<UniversityMajorSubCatalogIdInfo> subjectList;
    }

    @SerializedName("id")
    public String id;
    @SerializedName("value")
    public UniversityMajorValueInfo catalogValueInfo;
}
