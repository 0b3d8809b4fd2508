/*
 * Serializable favor-call result, where Gson maps the JSON field "ok" to favorStatus.
 */
package com.baidu.eduai.frame.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavorDataRspInfo implements Serializable {

    @SerializedName("ok")
    public boolean favorStatus;
}
