/*
 * A serializable wrapper whose JSON array under the key list becomes an ArrayList of SchoolModel.
 */
package com.baidu.eduai.colleges.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgListInfo implements Serializable {

    @SerializedName("list")
    public ArrayList<SchoolModel> orgList;
}
