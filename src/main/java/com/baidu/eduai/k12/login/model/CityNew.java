/*
 * Gson model of a city whose JSON "city" field maps to cityName; province has no annotation, so
 * Gson matches it by its own field name.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

public class CityNew {

    @SerializedName("city")
    private String cityName;

    /**
     * Name of the province this city is listed under; set when the city list is built.
     */
    public String province;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
