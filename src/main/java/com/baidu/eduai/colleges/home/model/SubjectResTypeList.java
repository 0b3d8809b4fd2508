/*
 * Resource types for a subject, with has_resource as a separate flag; LessonPageDetail reads this
 * object from stypes.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资源列表信息
 */
public class SubjectResTypeList implements Serializable {

    @SerializedName("has_resource")
    public boolean hasRes;

    @SerializedName("type_list")
    public List<SubjectResType> typeList;
}
