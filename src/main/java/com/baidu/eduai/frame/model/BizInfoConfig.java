/*
 * Gson model whose JSON "data" array is read into the list of BizInfo entries, kept Serializable
 * so it can be passed between components.
 */
package com.baidu.eduai.frame.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BizInfoConfig implements Serializable {

    @SerializedName("data")
    private ArrayList<BizInfo> mBizList;

    public ArrayList<BizInfo> getBizList() {
        return mBizList;
    }

    public void setBizList(ArrayList<BizInfo> mZiyuanList) {
        this.mBizList = mZiyuanList;
    }
}
