/*
 * Suggestion response: Gson reads the suggestion strings from suggest and the matching lessons
 * from lesson.
 */
package com.baidu.eduai.k12.search.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchSuggestion implements Serializable {

    @SerializedName("suggest")
    public ArrayList<String> suggestList;

    @SerializedName("lesson")
    public ArrayList<Lesson> lessonList;

}
