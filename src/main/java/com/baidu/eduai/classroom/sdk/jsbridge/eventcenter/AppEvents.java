/*
 * Shared constants that name app events: one integer event id for a successful task submission,
 * and two string categories that group related refresh events.
 */
package com.baidu.eduai.classroom.sdk.jsbridge.eventcenter;

public interface AppEvents {

    /**
     * 作业提交成功
     */
    public static final int EVENT_ID_CATAGORY_TASK_RESULT_SUBMIT_SUCCESS = 1000;

    /**
     * 作业相关的刷新类别
     */
    public static final String EVENT_CATAGORY_TASK_RELATED_REFRESH = "task_related_refresh";

    /**
     * 课堂相关刷新类别
     */
    public static final String EVENT_CATAGORY_CLASSROOM_RELATED_REFRESH = "classroom_related_refresh";
}
