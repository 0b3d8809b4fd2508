/*
 * Serializable search result entry; Gson reads playTime from the JSON key playtime.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Baike implements Serializable {

    public String title;
    public String url;
    public String pic;
    @SerializedName("playtime")
    public long playTime;

}
