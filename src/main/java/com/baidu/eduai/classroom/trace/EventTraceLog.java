/*
 * Builds click-tracking events for the classroom screens and passes each one to the shared
 * TraceLog singleton. Every method fills a new map with the same three keys: an empty "resource",
 * a "res_type" of "0", and an "a" that holds one TracePoint id as a decimal string. It then calls
 * trace once. The methods share no state, so they can run in any order and any number of times.
 */
package com.baidu.eduai.classroom.trace;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

public class EventTraceLog {

    //课堂任务tab点击
    public static void onPendingTaskTabClick(){
        // An initial capacity of 6 holds the three entries below without a resize. The map is
        // created per call, so no event's data leaks into another.
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        // Appending "" turns the int id into its decimal text, so 200065 becomes "200065". This
        // key alone tells the events apart, because resource and res_type are the same for every
        // method here.
        trace.put("a", TracePoint.TRACE_CR_PENDING_TASK_TAB_CLICK + "");

        // The map is built and sent in one step, and nothing here keeps a reference to it
        // afterwards.
        TraceLog.getInstance().trace(trace);
    }

    //班级tab点击
    public static void onClassRoomTabClick(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_CLASSROOM_TAB_CLICK + "");
        TraceLog.getInstance().trace(trace);

    }

    /**
     * 班级任务 tab 点击
     */
    public static void onClassRoomTaskTabClick(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_CLASSROOM_TASK_TAB_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }


    //任务详情列表项点击
    public static void onTaskDetailClick(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_TASK_DETAIL_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    /**
     * This method and the six below it follow the same pattern as those above. Only the "a" value
     * changes, and it runs from 200069 through 200075 in the order the methods appear.
     */
    public static void onCr200069Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200069_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200070Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200070_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200071Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200071_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200072Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200072_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200073Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200073_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200074Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200074_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }

    public static void onCr200075Click(){
        HashMap<String, String> trace = new HashMap<>(6);
        trace.put("resource", "");
        trace.put("res_type", "0");
        trace.put("a", TracePoint.TRACE_CR_200075_CLICK + "");
        TraceLog.getInstance().trace(trace);
    }
}
