/*
 * Plain mutable carrier for one app event: an id, a category that groups ids, and optional map,
 * string or int payloads.
 */
package com.baidu.eduai.classroom.sdk.jsbridge.eventcenter;

import java.util.HashMap;

public class Event {
    /**
     * 事件id, 如 task提交成功
     */
    public int id;
    /**
     * 事件类别, 多个id可以一个类别
     */
    public String catagory;
    /**
     * 事件携带的键值数据
     */
    public HashMap<String, Object> mapValue = new HashMap<String, Object>();

    public String stringValue;

    public int intValue;
}
