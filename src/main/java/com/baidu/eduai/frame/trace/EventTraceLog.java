/*
 * Builds one analytics event per method and passes it to the TraceLog singleton. Each event map
 * has three keys: "resource" (empty when there is no resource), "res_type" ("0" when there is
 * none) and "a", the decimal string of a TracePoint code. Only onDocFavoriteClick takes arguments;
 * every other method reports a fixed code.
 */
package com.baidu.eduai.frame.trace;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

public class EventTraceLog {

    public static void onAppStart() {
        // A capacity of 3 rounds up to a 4-slot table with a threshold of 3, so the three puts
        // never trigger a resize.
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        // For example, TRACE_APP_START (200000) is sent as the string "200000".
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_APP_START));
        TraceLog.getInstance().trace(paramsMap);
    }

    public static void onK12HomeLessonChannelClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_K12_HOME_LESSON_CHANNEL_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

    public static void onUniversityStudyChannelClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_STUDY_CHANNEL_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

    public static void onUniversityTopicChannelClick() {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_UNIVERSITY_TOPIC_CHANNEL_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

    /**
     * 收藏文档点击事件
     *
     * @param resourceId   文档的id
     * @param resourceType 类型
     */
    public static void onDocFavoriteClick(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        // The id and type are passed through unchanged; HashMap accepts null values, so a null
        // argument is stored as null.
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_DOC_FAVORITE_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

    /**
     * 用户频道点击事件埋点
     */
    public static void onUserChannleClick() {
        // Same shape as the other channel clicks, differing only in its code,
        // TRACE_USER_CHANNEL_CLICK (200028).
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", "");
        paramsMap.put("res_type", "0");
        paramsMap.put("a", String.valueOf(TracePoint.TRACE_USER_CHANNEL_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

}
