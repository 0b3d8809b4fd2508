/*
 * Gson target for a single task entry returned by the task list requests. Every field is kept as a
 * String, including times, scores and flags. Callers therefore parse values themselves and must
 * expect null for any key missing from the response.
 */
package com.baidu.eduai.classroom.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：作业信息
 */

public class TaskDetailInfo implements Serializable {

    @SerializedName("status")
    public String status;

    @SerializedName("task_id")
    public String taskId;

    @SerializedName("cat_id")
    public String catId;

    @SerializedName("cat_name")
    public String catName;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("com_att_id")
    public String comAttId;

    @SerializedName("org_id")
    public String orgId;

    @SerializedName("title")
    public String title;

    /**
     * The two submit-time fields keep the spelling of their JSON keys; the annotation string, not
     * the Java name, decides what is read.
     */
    @SerializedName("first_submited_time")
    public String firstSubmitedTime;

    @SerializedName("last_submited_time")
    public String lastSubmitedTime;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("update_time")
    public String updateTime;

    @SerializedName("duration_time")
    public String durationTime;

    @SerializedName("score_val")
    public String scoreVal;

    @SerializedName("score_type")
    public String scoreType;

    @SerializedName("score_comment")
    public String scoreComment;

    @SerializedName("task_item_id")
    public String taskItemId;

    @SerializedName("urge")
    public String urge;

    @SerializedName("isprivate")
    public String isprivate;

    @SerializedName("recycle_time")
    public String recycleTime;

    @SerializedName("logs")
    public String logs;

    @SerializedName("clr_id")
    public String clrId;

    /**
     * The Java name is camel case while the key is itemstatus, all lower case, so the annotation
     * must stay as is.
     */
    @SerializedName("itemstatus")
    public String itemStatus;

    @SerializedName("stu_id")
    public String stuId;
}
