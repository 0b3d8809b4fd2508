/*
 * Holds the user profile returned as JSON, with Gson mapping each snake_case key named in
 * @SerializedName to a field. Grades nest a list of classes, and each class carries its own grade
 * id. The base profile carries a single class id, grade id and space id. Every level implements
 * Serializable, so the whole tree can go through Java serialization, for example into a Bundle.
 */
package com.baidu.eduai.classroom.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassRoomUserInfo implements Serializable {
    @SerializedName("userinfo")
    public UserBaseInfo userInfo;
    @SerializedName("grade")
    public ArrayList<UserGradeInfo> gradeList;

    public static class UserBaseInfo implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("real_name")
        public String realName;
        @SerializedName("school_name")
        public String schoolName;
        @SerializedName("sex")
        public String sex;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("avatar")
        public String avatar; // 头像
        @SerializedName("qq")
        public String qq; // qq
        /**
         * Read from the JSON boolean has_class. If the key is absent, Gson leaves the field at its
         * default of false.
         */
        @SerializedName("has_class")
        public boolean hasClass;
        @SerializedName("class_id")
        public String classId;
        @SerializedName("grade_id")
        public String gradeId;
        @SerializedName("space_id")
        public String spaceId;
    }

    public static class UserGradeInfo implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;
        @SerializedName("class_list")
        public ArrayList<UserClassInfo> classList;
    }

    public static class UserClassInfo implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("grade_id")
        public String gradeId;
    }
}
