/*
 * Holds the single result flag Gson reads from a bind-educational-account response.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定教务账号响应信息
 */
public class BindEducationalAccountInfo {
    @SerializedName("result")
    public boolean result;
}
