/*
 * Gson-serializable wrapper whose JSON "data" array fills the list of BizInfo entries.
 */
package com.baidu.eduai.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BizInfoConfig implements Serializable {

    /**
     * Stays null if the JSON has no data field.
     */
    @SerializedName("data")
    private ArrayList<BizInfo> mBizList;

    public ArrayList<BizInfo> getBizList() {
        return mBizList;
    }

    public void setBizList(ArrayList<BizInfo> bizList) {
        this.mBizList = bizList;
    }
}
