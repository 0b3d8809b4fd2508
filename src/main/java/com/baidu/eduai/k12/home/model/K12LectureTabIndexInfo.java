/*
 * Gson-mapped list of integer tab codes read from the JSON key stype_list.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class K12LectureTabIndexInfo implements Serializable {

    @SerializedName("stype_list")
    public ArrayList<Integer> tabIndexList;
}
