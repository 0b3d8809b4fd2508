/*
 * Constants for the event center: string names of the refresh event categories, and an int id for
 * the event sent after a task result is submitted.
 */
package com.baidu.eduai.k12.sdk.jsbridge.eventcenter;

/**
 * 用于存储所有事件的ID和事件类别
 */
public interface AppEvents {

    // -------事件类别----------------
    public static final String EVENT_CATAGORY_CLASSROOM_RELATED_REFRESH = "classroom_related_refresh";
    public static final String EVENT_CATAGORY_TASK_RELATED_REFRESH = "task_related_refresh";

    // -------具体推送事件------------
    public static final int EVENT_ID_CATAGORY_TASK_RESULT_SUBMIT_SUCCESS = 1000;

}
