/*
 * Gson-mapped holder for the string list found under the JSON key "pack".
 */
package com.baidu.eduai.reader.wk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * bdef 解析离线包信息.
 */
public class BdefOfflinePacketInfo {

    @SerializedName("pack")
    public ArrayList<String> packetList;
}
