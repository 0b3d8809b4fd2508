/*
 * Gson model of the suggestion response: matched lessons under lesson and plain suggestion strings
 * under suggest.
 */
package com.baidu.eduai.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSuggestion implements Serializable {

    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;

    @SerializedName("suggest")
    public ArrayList<String> suggestList;
}
