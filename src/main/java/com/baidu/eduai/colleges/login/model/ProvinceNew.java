/*
 * A Gson model for one province. Its name comes from the JSON key state, its cities from cities, a
 * label from tag, and a second city list from cities_nameGreater4. The getters return the stored
 * lists themselves, so a caller's changes to them show up in the model.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceNew {

    @SerializedName("state")
    private String provinceName;

    @SerializedName("cities")
    private List<CityNew> cityList;

    @SerializedName("tag")
    private String tag;

    /**
     * Filled from its own JSON key, separate from cityList; nothing here builds one list from the
     * other, so either can be null on its own.
     */
    @SerializedName("cities_nameGreater4")
    private List<CityNew> longNameCityList;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityNew> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityNew> cityList) {
        this.cityList = cityList;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<CityNew> getLongNameCityList() {
        return longNameCityList;
    }

    public void setLongNameCityList(List<CityNew> longNameCityList) {
        this.longNameCityList = longNameCityList;
    }
}
