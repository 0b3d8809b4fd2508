/*
 * Gson-mapped region root holding ProvinceNew entries from the JSON key provinces. The getter
 * returns null if that key was missing, so callers must check before iterating.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地域信息
 */
public class CountryNew {
    @SerializedName("provinces")
    private List<ProvinceNew> mProvince;

    public CountryNew() {
    }

    public List<ProvinceNew> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<ProvinceNew> province) {
        this.mProvince = province;
    }
}
