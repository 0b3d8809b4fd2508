/*
 * One filter option; SORT_TYPE and FILTER_TYPE are the declared values for its type field.
 */
package com.baidu.eduai.colleges.home.model;

import java.io.Serializable;

public class UniversityFilterItemInfo implements Serializable {
    public static final int SORT_TYPE = 0;
    public static final int FILTER_TYPE = 1;
    public String name;
    public String id;
    public String serverId;
    public int type;
}
