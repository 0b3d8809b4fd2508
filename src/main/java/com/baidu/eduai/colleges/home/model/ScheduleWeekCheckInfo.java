/*
 * Carries a week id and data version for comparison; unlike ScheduleOneWeekInfo, dataVer here is a
 * long.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 周次对比信息
 */
public class ScheduleWeekCheckInfo implements Serializable {
    @SerializedName("week_id")
    public long weekId;   //星期ID

    @SerializedName("data_ver")
    public long dataVer;   //数据版本

}
