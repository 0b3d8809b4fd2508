/*
 * Gson model shaped like Country but holding ProvinceNew entries; the provinces key fills the list
 * behind getProvinces and setProvinces.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryNew {

    @SerializedName("provinces")
    private List<ProvinceNew> mProvince;

    public List<ProvinceNew> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<ProvinceNew> provinces) {
        this.mProvince = provinces;
    }
}
