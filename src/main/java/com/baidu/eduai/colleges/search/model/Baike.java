/*
 * Serializable Gson holder for a title, url, picture and a play time read from the JSON key
 * "playtime".
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Baike implements Serializable {
    public String title;
    public String url;
    public String pic;
    @SerializedName("playtime")
    public long playTime;
}
