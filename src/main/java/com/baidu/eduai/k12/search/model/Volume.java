/*
 * Volume reading; volumePercent is filled from the hyphenated JSON key volume-percent.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

public class Volume {

    public int volume;

    @SerializedName("volume-percent")
    public int volumePercent;

}
