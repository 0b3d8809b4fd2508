/*
 * Gson reads the response's "ok" key into favorStatus, which stays false when the key is absent.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收藏或取消操作(学制内)响应信息
 */
public class FavorDataRspInfo implements Serializable {
    @SerializedName("ok")
    public boolean favorStatus;
}
