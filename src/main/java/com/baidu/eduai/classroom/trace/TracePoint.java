/*
 * Holds the integer event ids that EventTraceLog sends as its "a" value. They are consecutive from
 * 200065 to 200075, and each one belongs to a single click method there. Key is an empty nested
 * class with no members.
 */
package com.baidu.eduai.classroom.trace;

public final class TracePoint {

    public static final int TRACE_CR_PENDING_TASK_TAB_CLICK = 200065;        //课堂任务tab点击
    public static final int TRACE_CR_CLASSROOM_TAB_CLICK =200066;          //班级tab点击
    public static final int TRACE_CR_CLASSROOM_TASK_TAB_CLICK =200067;     //班级任务tab点击
    public static final int TRACE_CR_TASK_DETAIL_CLICK =200068;          //任务详情列表项点击
    /**
     * From here on each constant's name repeats its own value, so the name and the number must be
     * changed together.
     */
    public static final int TRACE_CR_200069_CLICK =200069;
    public static final int TRACE_CR_200070_CLICK =200070;
    public static final int TRACE_CR_200071_CLICK =200071;
    public static final int TRACE_CR_200072_CLICK =200072;
    public static final int TRACE_CR_200073_CLICK =200073;
    public static final int TRACE_CR_200074_CLICK =200074;
    public static final int TRACE_CR_200075_CLICK =200075;


    public static class Key {
    }
}
