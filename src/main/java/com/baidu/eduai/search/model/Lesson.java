/*
 * Gson model of one lesson match: cid (JSON key cid_str) holds its id codes, and explain holds the
 * readable labels for the same levels. getBaseUrl joins the codes into one key.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lesson implements Serializable {
    public String lesson;

    @SerializedName("cid_str")
    public Cid cid;

    public Explain explain;

    public static class Cid implements Serializable {
        public String phase;       // 学段
        public String subject;     // 学科
        public String grade;       // 年级
        public String ver;         // 版本
        public String unite;       // 单元 Id

        public String lesson;      // 课程 Id
    }

    public static class Explain implements Serializable {
        public String phase;       // 学段
        public String subject;     // 学科
        public String grade;       // 年级
        public String ver;         // 版本
        public String unit;        // 单元

        public String lesson;      // 课程
    }

    /**
     * Returns an empty string when cid is absent. Otherwise it joins phase, subject, grade and ver
     * with underscores: phase 1, subject 2, grade 3 and ver 4 give 1_2_3_4. A null part is written
     * as the text null.
     */
    public String getBaseUrl() {
        String baseUrl = "";
        if (cid == null) {
            return baseUrl;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(cid.phase).append("_").append(cid.subject).append("_").append(cid.grade).append("_").append(cid.ver);
            return stringBuilder.toString();
        }
    }
}
