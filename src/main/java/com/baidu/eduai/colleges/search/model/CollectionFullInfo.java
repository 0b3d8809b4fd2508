/*
 * Gson holder for a list response whose entries carry the same id, type, view, score, download and
 * page fields as the document part of CollectionDetailInfo. The nested Document is a separate
 * class from the top-level Document model and has no createTime.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionFullInfo implements Serializable {
    public static class Document implements Serializable {
        @SerializedName("eid")
        public String id;
        public String title;
        public String content;
        public String cover;
        public String url;
        @SerializedName("etype")
        public int resourceType;

        @SerializedName("viewCount")
        public int pv;

        @SerializedName("quality")
        public float score;

        //=========================视频相关=================================//
        public int downloadCount;
        public boolean isCollection;
        public boolean isNew;
        public boolean isQuality;
        //=========================文档相关=================================//
        public int type;
        public int pageNum;
        public List<String> pptUrls;
    }

    @SerializedName("list")
    public ArrayList<Document> documentList;
    /**
     * Holds the JSON "total" count, whatever the field name suggests.
     */
    @SerializedName("total")
    public int sType;
}
