/*
 * Holds the single id Gson reads from the id key of a teacher sign-in check response.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 老师正在签到响应信息
 */
public class TeacherCheckSigninInfo implements Serializable {
    @SerializedName("id")
    public String id;
}
