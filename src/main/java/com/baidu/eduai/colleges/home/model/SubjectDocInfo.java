/*
 * One course resource in a paged list, mapped field by field from keys that match the field names,
 * except isBaiqiang. viewCount is an int here, unlike the String in HomePageResourceListItemInfo,
 * and etype is a String.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资源列表_课程资源
 */
public class SubjectDocInfo implements Serializable {
    @SerializedName("eid")
    public String eid;
    @SerializedName("title")
    public String title;
    @SerializedName("content")
    public String content;
    @SerializedName("cover")
    public String cover;
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
    @SerializedName("quality")
    public float quality;   //质量分
    @SerializedName("isQuality")
    public boolean isQuality;   //是否优质资源
    @SerializedName("is985")
    public boolean is985;       //是否985
    @SerializedName("isOwnSchool")
    public boolean isOwnSchool; //是否本校资源
    @SerializedName("viewCount")
    public int viewCount;
    @SerializedName("pptUrls")
    public List<String> pptUrls;
    @SerializedName("etype")
    public String etype;       //枚举资源

    @SerializedName("isNew")
    public boolean isNew;
    /**
     * Only the annotation value ties this field to the isBaiqiang key; if that value changes, the
     * field stays false.
     */
    @SerializedName("isBaiqiang")
    public boolean isBaiqing;
    @SerializedName("downloadCount")
    public int downloadCount;
    @SerializedName("isCollection")
    public boolean isCollection;
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("pageNum")
    public int pageNum;
}
