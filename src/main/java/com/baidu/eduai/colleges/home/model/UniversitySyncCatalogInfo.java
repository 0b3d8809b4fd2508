/*
 * Holds a catalog match result: the match flag plus two objects that both read the JSON keys s, t
 * and m, one as Cid and the other as Explain with descriptive field names.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UniversitySyncCatalogInfo implements Serializable {
    public static class Cid implements Serializable {
        @SerializedName("s")
        public String s;

        @SerializedName("t")
        public String t;

        @SerializedName("m")
        public String m;
    }

    public static class Explain implements Serializable {
        @SerializedName("s")
        public String firstName;
        @SerializedName("t")
        public String secondName;
        @SerializedName("m")
        public String thirdName;
    }
    /**
     * Is false when the key is absent, since Gson leaves an unmatched boolean field at its
     * default.
     */
    @SerializedName("match")
    public boolean match;

    @SerializedName("cid")
    public Cid cid;

    @SerializedName("explain")
    public Explain explain;
}
