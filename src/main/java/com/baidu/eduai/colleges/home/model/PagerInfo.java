/*
 * Paging state from pn and rn plus the total key; SyncFavorInfo uses it as its pager.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分页信息
 */
public class PagerInfo implements Serializable {
    @SerializedName("pn")
    public int pn;
    @SerializedName("rn")
    public int rn;
    @SerializedName("total")
    public int total;
}
