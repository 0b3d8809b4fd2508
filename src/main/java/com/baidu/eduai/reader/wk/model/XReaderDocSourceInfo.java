/*
 * Holds parsed xReader document data mapped by Gson: the same "png" and "json" lists as the bdef
 * form plus a string-to-string map under "ttf".
 */
package com.baidu.eduai.reader.wk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * xReader 文档解析数据.
 */
public class XReaderDocSourceInfo implements Serializable {

    @SerializedName("png")
    public ArrayList<PngDesc> pngList;
    @SerializedName("json")
    public ArrayList<String> jsonList;
    @SerializedName("ttf")
    public HashMap<String, String> ttfMap;
}
