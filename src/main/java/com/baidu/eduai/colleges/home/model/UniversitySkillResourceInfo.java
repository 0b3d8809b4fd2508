/*
 * Describes one skill resource card parsed by Gson from the annotated keys.
 */
package com.baidu.eduai.colleges.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UniversitySkillResourceInfo implements Serializable {
    @SerializedName("id")
    public int id; // 技能页面的位置 0－3

    @SerializedName("cover")
    public String cover;

    /**
     * Starts as an empty string, so a response without url leaves it empty, though an explicit
     * JSON null still sets it to null.
     */
    @SerializedName("url")
    public String url = "";

    @SerializedName("title")
    public String title;

    @SerializedName("period")
    public String period;

    @SerializedName("description")
    public String description;
}
