/*
 * Gson-mapped lesson recommendation. It holds a status, a cid of phase, subject, grade, version,
 * unit and lesson, an explain block of matching names, and finish and overflow flags.
 * isLessonInfoValid checks the parts that getBaseUrl later joins.
 */
package com.baidu.eduai.k12.home.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class K12TargetLessonInfo implements Serializable {

    @SerializedName("recommend_status")
    public int recommendStatus; // 0 表示不推荐

    @SerializedName("cid")
    public Cid cid;

    @SerializedName("explain")
    public Explain explain;

    public int isFinish;

    public boolean overflow;

    /**
     * Depends only on recommendStatus, so it can be true while cid is null.
     */
    public boolean hasLessonInfo() {
        return recommendStatus != 0;
    }

    /**
     * phase must be neither null nor empty, while subject, grade and version only need to be
     * non-null, so an empty subject passes. unit and lesson are not checked.
     */
    public boolean isLessonInfoValid() {
        return cid != null
                && !TextUtils.isEmpty(cid.phase)
                && cid.subject != null
                && cid.grade != null
                && cid.version != null;
    }

    public static class Cid implements Serializable {

        public String phase;

        public String subject;

        public String grade;

        public String version;

        public String unit;

        public String lesson;
    }

    public static class Explain implements Serializable {

        public String phase;

        public String subject;

        public String grade;

        public String version;

        public String unit;

        public String lesson;
    }

    /**
     * Returns an empty string when cid is null. Otherwise it joins phase, subject, grade and
     * version with underscores, e.g. phase "1", subject "2", grade "3" and version "4" give
     * 1_2_3_4. Calling isLessonInfoValid first keeps the literal "null" out of the result.
     */
    public String getBaseUrl() {
        String baseUrl = "";
        if (cid != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(cid.phase).append("_").append(cid.subject).append("_").append(cid.grade).append("_").append(cid.version);
            baseUrl = sb.toString();
        }
        return baseUrl;
    }
}
