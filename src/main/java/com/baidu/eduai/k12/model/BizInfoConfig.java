/*
 * Gson-mapped holder that reads its business list from the JSON "data" field and exposes it
 * through a plain getter and setter.
 */
package com.baidu.eduai.k12.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BizInfoConfig implements Serializable {
    @SerializedName("data")
    private ArrayList<BizInfo> mBizList;

    public ArrayList<BizInfo> getBizList() {
        return mBizList;
    }

    public void setBizList(ArrayList<BizInfo> bizInfo) {
        this.mBizList = bizInfo;
    }
}
