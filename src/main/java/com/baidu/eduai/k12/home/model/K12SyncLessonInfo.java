/*
 * Gson-mapped result of a lesson sync. It holds a cid of phase, subject, grade, version, unit and
 * lesson, an explain block and a match flag. getBaseUrl turns the cid into an underscore-joined
 * key.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class K12SyncLessonInfo implements Serializable {

    @SerializedName("cid")
    public Cid cid;

    /**
     * This field uses the Explain type of K12TargetLessonInfo, whose version field is named
     * version, rather than the nested Explain below, which names it ver.
     */
    @SerializedName("explain")
    public K12TargetLessonInfo.Explain explain;

    @SerializedName("match")
    public boolean match;

    public static class Cid implements Serializable {

        /**
         * phase is an int here, while the other cid types in this package keep it as a String.
         */
        public int phase;
        public String subject;
        public String grade;
        public String ver;
        public String unit;
        public String lesson;
    }

    /**
     * Returns an empty string when cid is null. Otherwise it joins phase, subject, grade and ver,
     * so phase 2, subject "7", grade "3" and ver "1" give 2_7_3_1. Any null string part is written
     * as "null".
     */
    public String getBaseUrl() {
        String baseUrl = "";
        if (cid != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(cid.phase).append("_").append(cid.subject).append("_").append(cid.grade).append("_").append(cid.ver);
            baseUrl = sb.toString();
        }
        return baseUrl;
    }

    public static class Explain {

        public String phase;
        public String subject;
        public String grade;
        public String ver;
        public String unit;
        public String lesson;
    }
}
