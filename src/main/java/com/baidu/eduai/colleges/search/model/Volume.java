/*
 * @SerializedName is needed because "volume-percent" is not a legal Java identifier.
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

public class Volume {
    public int volume;
    @SerializedName("volume-percent")
    public int volumePercent;
}
