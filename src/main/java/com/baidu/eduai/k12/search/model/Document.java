/*
 * Document result that adds page, download and view counts to the shared fields; score comes from
 * the JSON key quality and pv from viewCount.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文档
 */
public class Document extends BaseDocInfo {

    public String   content;
    public int      downloadCount;
    public int      pageNum;
    public int      type;
    @SerializedName("quality")
    public float    score;
    @SerializedName("viewCount")
    public int      pv;
    public List<String> pptUrls;
}
