/*
 * Gson-mapped response that holds a single boolean flag.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavorDataRspInfo implements Serializable {

    /**
     * Read from the JSON key ok rather than from the field name.
     */
    @SerializedName("ok")
    public boolean favorStatus;
}
