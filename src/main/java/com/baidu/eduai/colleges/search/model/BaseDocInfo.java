/*
 * Base fields that Document, Book and Video inherit; Gson reads id from the "eid" key and
 * resourceType from "etype", while the other keys match the field names.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDocInfo implements Serializable {
    @SerializedName("eid")
    public String id;
    public String title;
    @SerializedName("etype")
    public int resourceType;
    public String cover;
    public String url;
    public boolean isCollection;
    public boolean isNew;
    public boolean isQuality;
    public long createTime;
}
