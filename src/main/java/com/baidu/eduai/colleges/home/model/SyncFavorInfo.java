/*
 * A page of favourites. Each ResSummaryInfo gives a resource's id, title, type, content and url,
 * plus a SubSummaryInfo with its quality score, type, cost and a show flag. The page position
 * comes in a PagerInfo.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 从收藏夹列表中获取的列表信息
 */
public class SyncFavorInfo implements Serializable {

    public static class SubSummaryInfo implements Serializable {
        @SerializedName("qualityScore")
        public String qualityScore;
        /**
         * A String here, while ResSummaryInfo.etype is an int.
         */
        @SerializedName("type")
        public String type;
        @SerializedName("cost")
        public int cost;
        @SerializedName("show")
        public boolean show;
    }

    public static class ResSummaryInfo implements Serializable {
        @SerializedName("eid")
        public String eid;
        @SerializedName("title")
        public String title;
        @SerializedName("etype")
        public int etype;
        @SerializedName("content")
        public String content;
        @SerializedName("url")
        public String url;

        @SerializedName("summary")
        public SubSummaryInfo summaryInfo;
    }

    @SerializedName("list")
    public List<ResSummaryInfo> favorList;

    @SerializedName("pager")
    public PagerInfo pagerInfo;
}
