/*
 * Plain data holder for one event: an id, a category string, int and string payloads, and a map
 * created per instance, so it is never null after construction.
 */
package com.baidu.eduai.k12.sdk.jsbridge.eventcenter;

import java.util.HashMap;

/**
 * 事件实体类
 */
public class Event {
    public int id;
    /**
     * 事件类别,所有事件都被分为多种类别
     */
    public String catagory;
    
    /**
     * int类型参数值
     */
    public int intValue;
    /**
     * String类型参数值
     */
    public String stringValue;
    /**
     * 用于保存事件数据
     */
    public HashMap<String, Object> mapValue = new HashMap<String, Object>();
    
    public Event() {
    }
}
