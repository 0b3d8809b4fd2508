/*
 * Gson-mapped page of favorites. It pairs a PagerInfo with a list of resource summaries. Each
 * summary carries a title, content, eid, etype and url, plus a nested summary block with a type
 * string, a cost, a quality score string and a show flag.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SyncFavorInfo implements Serializable {

    /**
     * Paging comes from the key pager and the items come from list.
     */
    @SerializedName("pager")
    public PagerInfo pagerInfo;

    @SerializedName("list")
    public List<ResSummaryInfo> favorList;

    public static class ResSummaryInfo implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

        @SerializedName("eid")
        public String eid;

        @SerializedName("etype")
        public int etype;

        @SerializedName("url")
        public String url;

        /**
         * The nested block comes from the key summary.
         */
        @SerializedName("summary")
        public SubSummaryInfo summaryInfo;
    }

    public static class SubSummaryInfo implements Serializable {
        @SerializedName("type")
        public String type;

        @SerializedName("cost")
        public int cost;

        /**
         * The quality score is kept as a String, unlike the float quality fields in the other
         * resource models.
         */
        @SerializedName("qualityScore")
        public String qualityScore;

        @SerializedName("show")
        public boolean show;
    }
}
