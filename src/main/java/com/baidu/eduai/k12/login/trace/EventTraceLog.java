/*
 * Sends click trace events: each method builds a map with an empty resource, res_type "0" and an
 * action code "a" equal to a TracePoint constant, and hands it to the shared TraceLog.
 */
package com.baidu.eduai.k12.login.trace;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

public class EventTraceLog {

    public static void onK12200074Click() {
        HashMap<String, String> params = new HashMap<>(6);
        params.put("resource", "");
        params.put("res_type", "0");
        params.put("a", "200074");
        TraceLog.getInstance().trace(params);
    }

    public static void onK12200075Click() {
        HashMap<String, String> params = new HashMap<>(6);
        params.put("resource", "");
        params.put("res_type", "0");
        params.put("a", "200075");
        TraceLog.getInstance().trace(params);
    }
}
