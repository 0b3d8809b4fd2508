/*
 * Holds the id Gson reads from sign_id after a student starts signing in.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 学生开始签到信息
 */
public class StudentStartSigninInfo implements Serializable {
    @SerializedName("sign_id")
    public String signId;
}
