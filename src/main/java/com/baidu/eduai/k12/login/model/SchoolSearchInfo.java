/*
 * Serializable search result whose list key holds SchoolInfo entries, each giving org_type, phase,
 * province, school name and schoolId as strings.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolSearchInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<SchoolInfo> mSchoolList;

    /**
     * Static nested, so instances need no enclosing SchoolSearchInfo.
     */
    public static class SchoolInfo implements Serializable {

        @SerializedName("org_type")
        public String orgType;
        public String phase;
        public String province;
        public String school;
        public String schoolId;

    }

}
