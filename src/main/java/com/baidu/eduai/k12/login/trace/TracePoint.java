/*
 * Integer ids of the two click trace points; Key declares nothing.
 */
package com.baidu.eduai.k12.login.trace;

public final class TracePoint {

    public static final int TRACE_K12_200074_CLICK = 200074;

    public static final int TRACE_K12_200075_CLICK = 200075;


    public static class Key {
    }
}
