/*
 * Gson reads the "ok" key of a course-introduction update response as an int.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 修改课程介绍响应信息
 */
public class ModifySubjectIntroRspInfo implements Serializable {
    @SerializedName("ok")
    public int ok;
}
