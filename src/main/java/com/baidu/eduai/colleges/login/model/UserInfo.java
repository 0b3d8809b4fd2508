/*
 * A serializable user profile parsed by Gson. Most fields match JSON keys by their own names, but
 * userName, displayName, orgID, nickName, realName and userCid come from renamed keys. The nested
 * EdusInfo and UserCid hold further detail, and primitive fields keep false or 0 when a key is
 * missing.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public boolean isLogin;
    public String subject;
    @SerializedName("username")
    public String userName;
    public String orgTag;
    public String college;
    public String grade;
    public String phase;
    public String pw;
    public String school;
    public String summary;
    public String city;
    public String province;
    public String expire;
    public String sex;
    @SerializedName("displayname")
    public String displayName;
    public String ver;
    public String userId;

    /**
     * A long read from org_id; EdusInfo has its own orgID read from user_choose_org_id, and
     * nothing here links the two.
     */
    @SerializedName("org_id")
    public long orgID;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("real_name")
    public String realName;
    public String birthday;
    public String avatar;

    public int orgClassification;

    /**
     * The key userCidStr is parsed as a JSON object into UserCid, not as a string.
     */
    @SerializedName("userCidStr")
    public UserCid userCid;

    /**
     * Has no annotation, so it is filled only from a key named edusInfo and stays null otherwise.
     */
    public EdusInfo edusInfo;

    public String phone;
    /**
     * isBind, hasGene and entryType are primitives, so they read as false or 0 when the JSON
     * leaves them out.
     */
    public boolean isBind;
    public String passportType;
    public String passportId;
    public boolean hasGene;
    public int entryType;

    /**
     * Its ids differ in type: orgID, departId and id are longs, classId is an int, and staffId and
     * originId are strings, so conversions are needed when comparing them.
     */
    public static class EdusInfo implements Serializable {

        @SerializedName("user_choose_org_id")
        public long orgID;
        @SerializedName("origin_id")
        public String originId;
        @SerializedName("org_auth")
        public boolean orgAuth;
        @SerializedName("staff_id")
        public String staffId;
        @SerializedName("depart_id")
        public long departId;
        public String name;
        @SerializedName("join_year")
        public int joinYear;
        @SerializedName("academic_title")
        public String academicTitle;
        @SerializedName("now_term")
        public int nowTerm;
        @SerializedName("class_id")
        public int classId;
        @SerializedName("term_name")
        public String termName;
        public int status;
        public long id;
        public String desc;
        public String degree;
        public int type;

    }

    /**
     * Four plain strings matched by name inside the userCidStr object.
     */
    public static class UserCid implements Serializable {
        public String phase;
        public String subject;
        public String version;
        public String grade;
    }
}
