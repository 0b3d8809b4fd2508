/*
 * Serializable verification result with phone, name, avatar, an int error code and an optional
 * expired-organisation name.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VerifiedUserInfo implements Serializable {

    public static class ExpireOrgInfo implements Serializable {
        @SerializedName("org_name")
        public String orgName = "";

    }

    /**
     * Strings start empty, so unset fields read as "" rather than null.
     */
    public String phone = "";
    public String name = "";
    public String avatar = "";
    public int error;

    public ExpireOrgInfo expireOrgInfo;
}
