/*
 * Gson model for a list response whose items are the nested Document type below, not the top-level
 * model of the same name; it has no converters.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionFullInfo implements Serializable {

    /**
     * The JSON total count lands in this field.
     */
    @SerializedName("total")
    public int sType;

    @SerializedName("list")
    public ArrayList<Document> documentList;

    /**
     * A static nested class, separate from com.baidu.eduai.search.model.Document; the keys eid,
     * etype, quality and viewCount fill id, resourceType, score and pv.
     */
    public static class Document implements Serializable {

        @SerializedName("eid")
        public String id;

        public String content;

        public String cover;

        public int downloadCount;

        public String title;

        public String url;

        public int type;

        @SerializedName("etype")
        public int resourceType;

        @SerializedName("quality")
        public float score;

        @SerializedName("viewCount")
        public int pv;

        public int pageNum;

        public List<String> pptUrls;

        public boolean isQuality;

        public boolean isNew;

        public boolean isCollection;
    }
}
