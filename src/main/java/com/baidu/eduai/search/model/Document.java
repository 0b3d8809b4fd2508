/*
 * Document search result: the shared resource fields plus content, download and view counts, page
 * count and the pptUrls list; quality maps to score.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Document extends BaseDocInfo {

    public String content;

    public int downloadCount;

    public int type;

    @SerializedName("quality")
    public float score;

    @SerializedName("viewCount")
    public int pv;

    public int pageNum;

    public List<String> pptUrls;
}
