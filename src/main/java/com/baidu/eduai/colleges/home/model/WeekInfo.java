/*
 * Describes one teaching week; Gson leaves seq, weekId and startTime at 0 when their keys are
 * missing.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeekInfo implements Serializable {

    @SerializedName("seq")
    public int seq;

    @SerializedName("week_id")
    public long weekId;

    // 单位是毫秒
    @SerializedName("start_time")
    public long startTime;
}
