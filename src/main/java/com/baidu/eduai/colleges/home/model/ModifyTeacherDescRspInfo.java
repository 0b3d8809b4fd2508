/*
 * Carries the single result flag of a teacher-description update response, false when the key is
 * absent.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 修改讲师介绍响应信息
 */
public class ModifyTeacherDescRspInfo implements Serializable {
    @SerializedName("result")
    public boolean result;
}
