/*
 * Carries the sign_id returned when a teacher records a make-up sign-in.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 教师端补签到数据
 */
public class TeacherRemedySigninInfo implements Serializable {

    @SerializedName("sign_id")
    public String signId;
}
