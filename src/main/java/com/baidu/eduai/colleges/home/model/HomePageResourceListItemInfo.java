/*
 * One entry in a mixed resource list that holds documents, videos, books and encyclopedia items in
 * a single flat type. Gson fills most fields from keys with their own names, and the annotated
 * ones from snake_case or renamed keys. The nested Feed carries search-tracing values.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源列表项
 */
public class HomePageResourceListItemInfo implements Serializable {
    public String eid;
    public String title;
    public String content;
    /**
     * Declared as a String, so a JSON number such as 12 is read as the text "12".
     */
    public String viewCount ;
    public int downloadCount;
    public int etype;
    public float score;//from baike
    public int resDrawableId;//table view
    public String explain;//from baike
    public int pageNum;
    public float quality;
    public String description;
    public String author;
    public int type;
    public int videoTime;
    public boolean isQuality;
    public boolean isNew;
    public boolean is985;
    public boolean isOwnSchool;
    public int studentNumber;
    public int cost;
    public String lesson;
    public String url;
    public boolean isCollection;
    public String pic;
    public String moreUrl;
    public long createTime;
    @SerializedName("playtime")
    public int playTime;
    public String time;

    @SerializedName("crawle_type")
    public int crawleType;
    @SerializedName("call_by")
    public String callBy;
    @SerializedName("call_type")
    public int callType;

    @SerializedName("pptUrls")
    public ArrayList<String> pptUrls;

    public String cover;

    /**
     * The "" default survives only when the key is absent, because Gson runs field initializers
     * through the no-argument constructor. The same holds for tag.
     */
    @SerializedName("text_sim")
    public String textSim = "";

    @SerializedName("tagFr")
    public int tagFr;

    public String tag = "";

    @SerializedName("feed")
    public Feed feed;

    /**
     * 搜索相关信息
     */
    public static class Feed implements Serializable {
        public String tracecode = "";
        public String callBy = "";
        @SerializedName("feedTag")
        public String feedTag = "";
        @SerializedName("experiment_id")
        public int experimentd;
        public int userType;
        public int testType;
    }

    /**
     * These constants are static, so Gson neither reads nor writes them. The values are 1, 2, 3, 5
     * and 10, with no constant for 4.
     */
    public static final int DOC_TYPE = 1;
    public static final int VIDEO_TYPE = 2;
    public static final int BOOK_TYPE = 3;
    public static final int BAIKE_TYPE = 5;
    public static final int OTHER_TYPE = 10;
}
