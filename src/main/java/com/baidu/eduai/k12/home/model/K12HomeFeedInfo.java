/*
 * Gson-mapped feed page whose JSON list array becomes a list of resource items.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class K12HomeFeedInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<HomePageResourceListItemInfo> feedList;
}
