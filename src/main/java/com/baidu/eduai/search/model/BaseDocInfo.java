/*
 * Common fields shared by Document, Book and Video; Gson fills them from JSON, with eid mapped to
 * id and etype to resourceType.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDocInfo implements Serializable {
    @SerializedName("eid")
    public String id;

    public String title;

    public String url;

    @SerializedName("etype")
    public int resourceType;

    public String cover;

    public long createTime;

    public boolean isQuality;

    public boolean isNew;

    public boolean isCollection;
}
