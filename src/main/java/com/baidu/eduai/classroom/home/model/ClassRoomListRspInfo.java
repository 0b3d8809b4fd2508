/*
 * One page of the classroom list parsed by Gson; total is the overall count the home presenter
 * checks before requesting another page.
 */
package com.baidu.eduai.classroom.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 描述：班级列表页数据
 */

public class ClassRoomListRspInfo implements Serializable {

    @SerializedName("userclassrooms")
    public ArrayList<ClassRoomDetailInfo> classroomList;

    @SerializedName("total")
    public long total;
}
