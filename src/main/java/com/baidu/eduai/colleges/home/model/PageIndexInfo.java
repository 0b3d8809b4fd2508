/*
 * Paging pair read by Gson from the pn and rn keys, with no total count.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PageIndexInfo implements Serializable {
    @SerializedName("pn")
    public int pn;
    @SerializedName("rn")
    public int rn;
}
