/*
 * Gson-filled pair of a page index and the URL string its page image loads from.
 */
package com.baidu.eduai.reader.wk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片的描述信息.
 */
public class PngDesc implements Serializable {

    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageLoadUrl")
    public String pageLoadUrl;

}
