/*
 * One resource type, an id and a display name, listed by SubjectResTypeList.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 资源类型
 */
public class SubjectResType implements Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

}
