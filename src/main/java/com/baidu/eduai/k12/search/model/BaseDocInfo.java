/*
 * Common fields for the Book, Document and Video results. Gson fills id from the JSON key eid,
 * resourceType from etype, and the other fields by name.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDocInfo implements Serializable {
    @SerializedName("eid")
    public String     id;
    public String     cover;
    public String     title;
    public String     url;
    @SerializedName("etype")
    public int        resourceType;
    public boolean    isCollection;
    public boolean    isNew;
    public boolean    isQuality;
    public long createTime;
}
