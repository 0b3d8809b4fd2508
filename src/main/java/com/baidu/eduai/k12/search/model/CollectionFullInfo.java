/*
 * Gson model for a list response whose items are flat static nested Document objects, outside the
 * BaseDocInfo hierarchy. The JSON keys eid, viewCount, quality and etype map to id, pv, score and
 * resourceType, and the JSON total lands in sType.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionFullInfo implements Serializable {
    @SerializedName("list")
    public ArrayList<Document> documentList;
    @SerializedName("total")
    public int       sType;

    public static class Document implements Serializable {
        public String  cover;
        public String  title;
        public boolean isNew;
        @SerializedName("eid")
        public String id;
        @SerializedName("viewCount")
        public int pv;
        public int  pageNum;
        public int  type;
        public int downloadCount;
        @SerializedName("quality")
        public float    score;
        public String   url;
        @SerializedName("etype")
        public int      resourceType;
        public boolean  isCollection;
        public boolean isQuality;
        public List<String> pptUrls;
        public String content;
    }
}
