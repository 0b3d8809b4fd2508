/*
 * Holds the sign_id the server returns when a teacher opens a sign-in session.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 教师端开始签到数据
 */
public class TeacherStartSigninInfo implements Serializable {

    @SerializedName("sign_id")
    public String signId;
}
