/*
 * Serializable Gson body whose vcode key carries the verification code string.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifyCodeBody implements Serializable{

    @SerializedName("vcode")
    public String vCode;
}
