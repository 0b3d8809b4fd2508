/*
 * Lesson record holding a cid_str identifier block, a lesson string and an explain block with
 * matching keys, unite versus unit aside; getBaseUrl builds a key from the identifier block.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lesson implements Serializable {
    @SerializedName("cid_str")
    public Cid      cid;
    public String     lesson;
    public Explain explain;

    public static class Cid implements Serializable {
        public String grade;
        public String phase;
        public String subject;
        public String ver;
        public String unite;
        public String lesson;
    }

    public static class Explain implements Serializable {
        public String grade;
        public String phase;
        public String subject;
        public String ver;
        public String unit;
        public String lesson;
    }

    /**
     * Joins phase, subject, grade and ver with underscores; for example p, s, g, v gives
     * "p_s_g_v". A null cid gives "", and a null part appears as "null".
     */
    public String getBaseUrl(){
        String url = (cid == null) ? "" :
                new StringBuilder().append(cid.phase).append("_")
                        .append(cid.subject).append("_")
                        .append(cid.grade).append("_")
                        .append(cid.ver).toString();
        return url;
    }
}
