/*
 * Serializable user profile. It combines location, school and teaching choices, display identity,
 * login and binding state, a nested UserCid selection and an orgInfo record. Several fields map
 * from snake_case or renamed JSON keys.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String phase;
    public String province;
    public String city;
    public String school;
    public String subject;
    public String ver;
    public String grade;
    public String college;
    public String avatar;
    public String displayName;
    public String uid;

    public boolean isLogin;

    public String gradeId;

    public String role;

    // 0 未知 1 k12 2 高校 3 机构体验
    public int userType;

    //登陆类型 1 百度登陆, 2校园登陆
    public int loginType;

    //绑定状态
    public boolean isBind;

    public String summary;

    /**
     * Gson reads the userCidStr key into the nested UserCid object, so that key must hold a JSON
     * object.
     */
    @SerializedName("userCidStr")
    public UserCid userCid;

    public boolean hasGene; // 是否有gene的用户信息

    public boolean needBind; // 是否需要强制绑定已有账号

    public String birthday;

    // 0-内推 1-扫码
    public int entryType;

    @SerializedName("org_id")
    public String orgID; // 组织 id

    @SerializedName("real_name")
    public String realName;

    public String phone;

    public String sex;
    @SerializedName("nick_name")
    public String nickName;

    public String userId;

    /**
     * orgInfo reuses SchoolModel, so two values compare by orgId, orgName and orgTag.
     */
    public SchoolModel orgInfo;

    public static class UserCid implements Serializable {
        public String phase;
        public String version;
        public String grade;
        public String subject;
    }
}
