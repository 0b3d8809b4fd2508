/*
 * Plain mutable event carrier with category, id and values; mapValue starts as an empty map.
 */
package com.baidu.skeleton.eventcenter;

import java.util.HashMap;

public class Event {
    public String catagory;
    public int id;
    public int intValue;
    public String stringValue;
    public HashMap<String, Object> mapValue;

    public Event() {
        mapValue = new HashMap<String, Object>();
    }
}
