/*
 * A serializable school-search result whose JSON list array fills mSchoolList with SchoolInfo
 * entries.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolSearchInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<SchoolInfo> mSchoolList;

    public static class SchoolInfo implements Serializable {

        public String school;
        public String province;
        public String phase;
        public String schoolId;
        /**
         * Only orgType is renamed, from org_type; the other SchoolInfo fields map to keys of the
         * same name.
         */
        @SerializedName("org_type")
        public String orgType;
    }

}
