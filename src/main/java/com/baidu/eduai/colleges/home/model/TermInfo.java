/*
 * Describes one term; Gson sets its long fields to 0 when a key is missing and rejects non-numeric
 * values.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TermInfo implements Serializable {
    @SerializedName("term_id")
    public long termId;

    @SerializedName("name")
    public String name;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("end_time")
    public long endTime;
}
