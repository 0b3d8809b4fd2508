/*
 * Gson-mapped page of lecture documents. It holds a stype code, paging info, a province list,
 * flags for whether the famous-school and own-school tabs appear, and the documents themselves.
 * PageInfo keeps every paging number as a String, so callers parse them before doing arithmetic.
 * Document renames several JSON keys to different field names, so look up the annotation before
 * matching a field to a key.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class K12LectureDetailInfo implements Serializable {

    @SerializedName("stype")
    public int sType;

    @SerializedName("page_info")
    public PageInfo pageInfo;

    @SerializedName("province")
    public ArrayList<String> provinceList;

    @SerializedName("list")
    public ArrayList<Document> documentList;

    /**
     * The key has_baiqiang controls showFamousTab and has_own controls showOwnTab.
     */
    @SerializedName("has_baiqiang")
    public boolean showFamousTab;

    @SerializedName("has_own")
    public boolean showOwnTab;

    public static class PageInfo implements Serializable {

        public String pn;

        public String rn;

        /**
         * The key total fills currentTotal and num_total fills numTotal; both stay strings.
         */
        @SerializedName("total")
        public String currentTotal;

        @SerializedName("num_total")
        public String numTotal;
    }

    public static class Document implements Serializable {

        /**
         * The document id comes from the JSON key eid.
         */
        @SerializedName("eid")
        public String id;

        public String cover;

        public int type;

        public String title;

        public String content;

        public String city;

        public String province;

        /**
         * viewCount is read here as an int named pv, whereas HomePageResourceListItemInfo reads
         * the same key as a String.
         */
        @SerializedName("viewCount")
        public int pv;

        /**
         * The key etype fills resourceType.
         */
        @SerializedName("etype")
        public int resourceType;

        public String url;

        /**
         * The key isBaiqiang fills isFamous and the key isOwnSchool fills isUserSchool.
         */
        @SerializedName("isBaiqiang")
        public boolean isFamous;

        @SerializedName("isOwnSchool")
        public boolean isUserSchool;

        public long createTime;

        public int pageNum;

        public boolean is985;

        public boolean isCollection;

        public List<String> pptUrls;

        /**
         * The key quality fills score, as a float.
         */
        @SerializedName("quality")
        public float score;

        public int downloadCount;

        public boolean isNew;

        public boolean isQuality;
    }
}
