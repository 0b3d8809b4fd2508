/*
 * The same pn and rn pair as PageIndexInfo plus a total count, all read as integers.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PagerInfo implements Serializable {

    @SerializedName("pn")
    public int pn;

    @SerializedName("rn")
    public int rn;

    @SerializedName("total")
    public int total;
}
