/*
 * Adds a view count, type, text content, download count, score, page count and a url list to the
 * base fields.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Document extends BaseDocInfo {
    @SerializedName("viewCount")
    public int pv;

    public int type;
    public String content;
    public int downloadCount;

    @SerializedName("quality")
    public float score;

    public int pageNum;
    public List<String> pptUrls;


}
