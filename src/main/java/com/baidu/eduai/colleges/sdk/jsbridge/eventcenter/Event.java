/*
 * Mutable event record with an id, a category and optional string, int or map payload values.
 */
package com.baidu.eduai.colleges.sdk.jsbridge.eventcenter;

import java.util.HashMap;

public class Event {
    public int id;
    public String catagory;
    public HashMap<String,Object> mapValue = new HashMap<>();
    public String stringValue;
    public int intValue;
}
