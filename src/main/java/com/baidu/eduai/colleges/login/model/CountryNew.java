/*
 * Same shape as Country, but the provinces list holds ProvinceNew entries, which also carry a tag
 * and a second city list.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryNew {

    @SerializedName("provinces")
    private List<ProvinceNew> mProvince;

    public List<ProvinceNew> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<ProvinceNew> mProvince) {
        this.mProvince = mProvince;
    }
}
