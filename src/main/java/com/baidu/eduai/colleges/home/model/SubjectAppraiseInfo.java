/*
 * One appraisal label with its approval count and an int flag from cur_user_appraised;
 * LessonPageDetail holds a list of these.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程点评信息
 */
public class SubjectAppraiseInfo implements Serializable {
    @SerializedName("approve_cnt")
    public int approveCnt;
    @SerializedName("label_id")
    public String labelId;
    @SerializedName("label_text")
    public String labelText;
    @SerializedName("cur_user_appraised")
    public int curUserAppraised;
}
