/*
 * Serializable school search result: the JSON array list fills mSchoolList with SchoolInfo
 * entries.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolSearchInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<SchoolInfo> mSchoolList;

    public static class SchoolInfo implements Serializable {
        public String phase;//阶段

        public String province;//省

        public String school;//学校

        public String schoolId;//学校ID

        /**
         * Only org_type needs an explicit mapping. Gson reads the other fields by their own names
         * as JSON keys.
         */
        @SerializedName("org_type")
        public String orgType;
    }

}
