/*
 * Gson holder for one lesson entry: a name, an id block read from "cid_str" and an explain block.
 * getBaseUrl turns the id block into a key string.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lesson implements Serializable {
    public String lesson;
    @SerializedName("cid_str")
    public Cid cid;
    public Explain explain;

    /**
     * Joins phase, subject, grade and ver with underscores, so phase "1", subject "2", grade "3"
     * and ver "4" give "1_2_3_4". A null cid gives "", and a null part prints as "null".
     */
    public String getBaseUrl() {
        String baseUrl = "";
        if (cid == null) {
            baseUrl = "";
        } else {
            baseUrl = cid.phase + "_" + cid.subject + "_" + cid.grade + "_" + cid.ver;
        }
        return baseUrl;
    }

    public static class Explain implements Serializable {
        public String subject;
        public String ver;
        public String unit;
        public String phase;
        public String grade;
        public String lesson;
    }

    public static class Cid implements Serializable {
        public String subject;
        public String ver;
        public String unite;
        public String phase;
        public String grade;
        public String lesson;
    }
}
