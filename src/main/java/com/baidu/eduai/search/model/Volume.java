/*
 * Gson model with a volume level and a percentage read from the key volume-percent.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

public class Volume {
    @SerializedName("volume-percent")
    public int volumePercent;

    public int volume;
}
