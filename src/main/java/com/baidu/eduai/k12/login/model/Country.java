/*
 * Gson model whose provinces JSON array maps to a list of Province objects, read and replaced
 * through a getter and setter.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {
    @SerializedName("provinces")
    private List<Province> mProvince;

    public List<Province> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<Province> provinces) {
        this.mProvince = provinces;
    }
}
