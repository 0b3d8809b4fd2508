/*
 * Gson-mapped item of a resource list that covers documents, videos, books and other resource
 * kinds in one flat shape. Most fields take their JSON key from their own name. Some snake_case
 * keys are renamed by annotation. A nested Feed object carries per-item tracking data. Callers
 * read type codes against the constants declared at the top.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资源列表项类型
 */

public class HomePageResourceListItemInfo implements Serializable {

    // docType
    public static final int DOC_TYPE = 1;
    /**
     * The type codes are not contiguous: after 3 they jump to 5 and then to 10, so no constant
     * exists for 4 or for 6 through 9.
     */
    public static final int VIDEO_TYPE = 2;
    public static final int BOOK_TYPE = 3;
    public static final int BAIKE_TYPE = 5;
    public static final int OTHER_TYPE = 10;

    public String description;

    public String content;

    public String cover;

    public String url;

    public String lesson;

    public String title;

    public String viewCount;

    public int videoTime;

    public String eid;

    public int etype; // 课程文档类型

    public int cost; // 课程：课币

    /**
     * Starts as an empty string, so a response without a tag key leaves it empty rather than null;
     * an explicit JSON null still overwrites it.
     */
    public String tag = "";

    public String author;

    public int type; // 课程

    /**
     * Filled from the JSON key playtime, independently of videoTime, which reads its own key.
     */
    @SerializedName("playtime")
    public int playTime; // 时长

    public int resDrawableId;

    public boolean isOwnSchool;

    public int downloadCount;

    public long createTime;

    public String time;

    public boolean isQuality;

    public String moreUrl;

    public int pageNum;

    public String pic;

    /**
     * The call_type and call_by keys are mapped to camelCase fields here.
     */
    @SerializedName("call_type")
    public int callType;

    @SerializedName("call_by")
    public String callBy; // 来源

    public String explain;

    public float score;

    public boolean is985;

    public boolean isCollection;

    public float quality;

    public boolean isNew;

    public int studentNumber;

    @SerializedName("tagFr")
    public int tagFr;

    /**
     * Defaults to empty when the text_sim key is absent.
     */
    @SerializedName("text_sim")
    public String textSim = "";

    @SerializedName("crawle_type")
    public int crawleType;

    /**
     * Read from the key feed. Its string fields start empty so missing keys do not leave them
     * null, while the int fields default to 0.
     */
    public static class Feed implements Serializable {
        @SerializedName("tracecode")
        public String tracecode = ""; // 打点信息
        public String callBy = "";
        @SerializedName("feedTag")
        public String feedTag = "";
        public int userType;
        /**
         * The JSON key experiment_id lands in the field spelled experimentd.
         */
        @SerializedName("experiment_id")
        public int experimentd; //实验号
        public int testType;
    }

    @SerializedName("feed")
    public Feed feed;

    @SerializedName("pptUrls")
    public ArrayList<String> pptUrls;
}
