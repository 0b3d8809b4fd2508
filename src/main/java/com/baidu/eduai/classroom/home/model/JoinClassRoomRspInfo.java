package com.baidu.eduai.classroom.home.model;

import java.io.Serializable;

/**
 * 描述：加入班级响应数据
 */

public class JoinClassRoomRspInfo implements Serializable {
}
