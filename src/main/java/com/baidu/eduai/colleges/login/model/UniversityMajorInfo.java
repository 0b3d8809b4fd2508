/*
 * A nested Gson model of the major catalogue. Each top entry has an id and a value holding a name,
 * a count and a type list of sub-catalogues. Each sub-catalogue has an id and a value with a name
 * and a major list, whose entries are an id plus a value that holds a name. The drawable ints and
 * moreViewStatus are plain fields that Gson fills only from keys of the same name.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniversityMajorInfo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("value")
    public UniversityMajorValueInfo catalogValueInfo;

    public static class UniversityMajorValueInfo implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("count")
        public long count;
        @SerializedName("type")
        public ArrayList<UniversityMajorSubCatalogIdInfo> subjectList;
        /**
         * These ints have no SerializedName, so they stay 0 unless the JSON has keys with these
         * exact names or code assigns them after parsing.
         */
        public int mainDrawableResId;
        public int subDrawableResId;
        public int subSmallDrawableResId;
        public int subBgDrawableResId;
    }

    public static class UniversityMajorSubCatalogIdInfo implements Serializable {
        @SerializedName("id")
        public String id;
        /**
         * Also unannotated, so it starts false unless a key of the same name is present or code
         * sets it later.
         */
        public boolean moreViewStatus;
        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo1 collegeList;
    }

    public static class UniversityMajorSubCatalogValueInfo1 implements Serializable {
        @SerializedName("name")
        public String name;
        /**
         * The JSON key major fills majorList, the innermost list of id and name pairs.
         */
        @SerializedName("major")
        public ArrayList<UniversityMajorSubCatalogValueInfo2> majorList;
    }

    public static class UniversityMajorSubCatalogValueInfo2 implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("value")
        public UniversityMajorSubCatalogValueInfo3 subCatalogIdValueInfo3;

    }

    public static class UniversityMajorSubCatalogValueInfo3 implements Serializable {
        @SerializedName("name")
        public String name;
    }
}
