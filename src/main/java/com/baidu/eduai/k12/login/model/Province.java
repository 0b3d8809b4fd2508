/*
 * Gson model of a province: the JSON "state" field maps to provinceName and "cities" to a list of
 * CityNew.
 */
package com.baidu.eduai.k12.login.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {

    @SerializedName("state")
    private String provinceName;

    @SerializedName("cities")
    private List<CityNew> cityList;
}
