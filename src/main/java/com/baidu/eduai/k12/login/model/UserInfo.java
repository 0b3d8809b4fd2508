/*
 * Serializable Gson model of a user profile: identity, contact, school and learning-phase fields,
 * login and bind flags, and a nested userCidStr object with phase, subject, version and grade.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public static class UserCid implements Serializable {
        public String phase;
        public String subject;
        public String version;
        public String grade;
    }

    public String avatar;

    public String birthday;

    public String city;

    public String college;
    @SerializedName("displayname")
    public String displayName;

    public String expire;

    public String grade;
    public boolean hasGene;
    public boolean isBind;
    public boolean isLogin;
    @SerializedName("nick_name")
    public String nickName;
    /**
     * org_id is parsed into a long, so it reads as 0 when absent; orgTag has no annotation and
     * maps from a key of the same name.
     */
    @SerializedName("org_id")
    public long orgID;
    public String orgTag;
    public String passportId;
    public String passportType;
    public String phase;
    public String phone;
    public String province;
    @SerializedName("real_name")
    public String realName;
    public String school;
    public String sex;
    public String subject;

    public String ver;
    @SerializedName("username")
    public String userName;

    /**
     * Gson expects a JSON object under userCidStr, and that object's fields fill UserCid.
     */
    @SerializedName("userCidStr")
    public UserCid userCid;
    public String userId;

    public int orgClassification;

    public int entryType;

    public String summary;
}
