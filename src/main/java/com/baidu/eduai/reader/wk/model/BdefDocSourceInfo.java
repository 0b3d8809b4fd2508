/*
 * Holds parsed bdef document data that Gson fills from JSON: page image descriptors under "png"
 * and a list of strings under "json".
 */
package com.baidu.eduai.reader.wk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * bdef 文档解析数据.
 */
public class BdefDocSourceInfo implements Serializable {

    @SerializedName("png")
    public ArrayList<PngDesc> pngList;
    @SerializedName("json")
    public ArrayList<String> jsonList;

}
