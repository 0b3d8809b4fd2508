/*
 * Gson-mapped grade listing whose list key holds a single GradeInfo object. That object carries an
 * array of grades plus current and next strings.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class K12PhaseGradeInfo implements Serializable {

    /**
     * The key list holds an object here, not an array.
     */
    @SerializedName("list")
    public GradeInfo gradeInfoList;

    public static class Grade implements Serializable {

        /**
         * The grade name comes from the key val and the grade id comes from id.
         */
        @SerializedName("val")
        public String gradeName;

        @SerializedName("id")
        public String gradeId;
    }

    public static class GradeInfo implements Serializable {

        @SerializedName("grades")
        public ArrayList<Grade> gradeList;

        public String current;

        public String next;
    }
}
