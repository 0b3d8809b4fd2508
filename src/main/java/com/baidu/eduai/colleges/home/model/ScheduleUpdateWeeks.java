/*
 * Holds the week numbers read from need_update_weeks as boxed Integers; the list is null when the
 * key is absent.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 更新周
 */
public class ScheduleUpdateWeeks implements Serializable {
    @SerializedName("need_update_weeks")
    public ArrayList<Integer> updateWeeks;
}
