/*
 * One page of task entries parsed by Gson from the list key, with total holding the overall task
 * count.
 */
package com.baidu.eduai.classroom.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：班级作业列表详情页数据
 */

public class ClassRoomTaskRspInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<TaskDetailInfo> taskList;

    @SerializedName("total")
    public long total;
}
