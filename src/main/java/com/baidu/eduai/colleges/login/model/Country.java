/*
 * A Gson model in which the JSON key provinces fills a list of Province, reached through
 * getProvinces and setProvinces.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {

    @SerializedName("provinces")
    private List<Province> mProvince;

    public List<Province> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<Province> mProvince) {
        this.mProvince = mProvince;
    }
}
