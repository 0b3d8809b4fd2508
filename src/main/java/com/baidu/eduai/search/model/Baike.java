/*
 * Gson model for the "baike" block of a search response; the JSON key playtime fills playTime.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Baike implements Serializable {

    public String title;

    public String pic;

    public String url;

    @SerializedName("playtime")
    public long playTime;        // 视频播放时间

}
