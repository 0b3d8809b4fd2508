/*
 * Gson-mapped holder whose "data" array is read into a list of BizInfo entries, kept as a
 * Serializable configuration object.
 */
package com.baidu.eduai.colleges.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Biz 配置信息
 */
public class BizInfoConfig implements Serializable {
	
    /**
     * Gson fills this from the JSON key "data"; it stays null when the key is absent.
     */
    @SerializedName("data")
    private ArrayList<BizInfo> mBizList;

    public ArrayList<BizInfo> getBizList() {
        return mBizList;
    }

    public void setBizList(ArrayList<BizInfo> list) {
        mBizList = list;
    }

}
