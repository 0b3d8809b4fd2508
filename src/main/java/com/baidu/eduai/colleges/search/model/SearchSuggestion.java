/*
 * Gson holder for suggestion responses: lesson entries from the "lesson" key and plain suggestion
 * strings from "suggest".
 */
package com.baidu.eduai.colleges.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSuggestion implements Serializable {
    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;
    @SerializedName("suggest")
    public ArrayList<String> suggestList;
}
