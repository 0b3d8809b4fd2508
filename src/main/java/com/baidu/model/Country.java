/*
 * Gson-mapped wrapper whose list of Province entries is read from the JSON key provinces and
 * exposed by a getter and setter. The list stays null when the key is absent.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Country {
    @SerializedName("provinces")
    private List<Province> mProvince;

    public Country() {
    }

    public List<Province> getProvinces() {
        return mProvince;
    }

    public void setProvinces(List<Province> province) {
        this.mProvince = province;
    }
}
