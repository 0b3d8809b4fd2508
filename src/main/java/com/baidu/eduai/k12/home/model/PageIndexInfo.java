/*
 * Gson-mapped paging pair that reads the keys pn and rn as integers.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageIndexInfo implements Serializable {

    @SerializedName("pn")
    public int pn;

    @SerializedName("rn")
    public int rn;
}
