/*
 * Gson model of one province: the JSON state name, a tag, and two CityNew lists, each reached
 * through plain getters and setters.
 */
package com.baidu.eduai.k12.login.model;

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
     * Filled from the cities_nameGreater4 key and kept apart from cityList; nothing here fills,
     * filters or syncs either list, so their contents come only from parsed JSON or the setters.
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
