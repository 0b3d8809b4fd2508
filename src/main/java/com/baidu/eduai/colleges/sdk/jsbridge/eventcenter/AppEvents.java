/*
 * Shared event identifiers: an int id for a successful task result submission, and string
 * categories that mark classroom or task page refreshes.
 */
package com.baidu.eduai.colleges.sdk.jsbridge.eventcenter;

public interface AppEvents {

    /**
     * Event id CATEGORY SUBMIT EXAM SUCCESS
     */
    int EVENT_ID_CATAGORY_TASK_RESULT_SUBMIT_SUCCESS = 1000;

    /**
     * 课堂相关页面刷新事件
     */
    String EVENT_CATAGORY_CLASSROOM_RELATED_REFRESH = "classroom_related_refresh";
    /**
     * 任务相关页面刷新事件
     */
    String EVENT_CATAGORY_TASK_RELATED_REFRESH = "task_related_refresh";
}
