/*
 * Records resource-display and reader-click events. Each method fills a three-entry map with the
 * resource id, its type and the TracePoint action code as a decimal string under key "a", then
 * passes it to the shared TraceLog instance.
 */
package com.baidu.eduai.reader.wk.trace;

import com.baidu.eduai.trace.TraceLog;

import java.util.HashMap;

public class WkTraceLog {

    // 资源展示
    public static void onResDisplay(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", Integer.toString(TracePoint.TRACE_RES_DISPLAY));
        TraceLog.getInstance().trace(paramsMap);
    }

    // XReader阅读器点击
    public static void onDocXreaderClcik(String resourceId, String resourceType) {
        // Same shape as onResDisplay; only the action code differs, 200026 here and 200027 for the
        // offline method.
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", Integer.toString(TracePoint.TRACE_DOC_XREADER_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

    // 离线阅读器点击
    public static void onDocOfflineClcik(String resourceId, String resourceType) {
        HashMap<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("resource", resourceId);
        paramsMap.put("res_type", resourceType);
        paramsMap.put("a", Integer.toString(TracePoint.TRACE_DOC_OFFLINE_CLICK));
        TraceLog.getInstance().trace(paramsMap);
    }

}
