/*
 * Gson-mapped province entry. The JSON key state fills provinceName and tag fills tag. Two city
 * lists come from cities and cities_nameGreater4, and each field has a getter and setter.
 */
package com.baidu.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceNew {
    @SerializedName("state")
    private String provinceName;

    @SerializedName("tag")
    private String tag;

    @SerializedName("cities")
    private List<CityNew> cityList;

    /**
     * This list is read from its own JSON key and kept apart from cityList. Nothing in this class
     * derives one list from the other.
     */
    @SerializedName("cities_nameGreater4")
    private List<CityNew> longNameCityList;

    /**
     * No-argument constructor that Gson can use to create the object before it fills the annotated
     * fields.
     */
    public ProvinceNew() {

    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityNew> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityNew> cities) {
        this.cityList = cities;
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
