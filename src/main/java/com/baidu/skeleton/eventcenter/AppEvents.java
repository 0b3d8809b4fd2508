/*
 * Shared event constants: string categories for task and classroom refreshes, plus a numeric id
 * for a successful task result submission.
 */
package com.baidu.skeleton.eventcenter;

/**
 * 
 * Event码表。反应App核心业务的事件，及业务参数。</p> 
 */
public interface AppEvents {

    //task Related Event
    public static final String EVENT_CATAGORY_TASK_RELATED_REFRESH = "task_related_refresh";
    public static final int EVENT_ID_CATAGORY_TASK_RESULT_SUBMIT_SUCCESS = 1000;

    //classroom related event
    public static final String EVENT_CATAGORY_CLASSROOM_RELATED_REFRESH = "classroom_related_refresh";
}
