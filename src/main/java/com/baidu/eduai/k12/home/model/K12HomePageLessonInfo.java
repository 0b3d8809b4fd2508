/*
 * Gson-mapped lesson block for the home page. It holds a recommendation status, a grade and
 * subject description, a base url, a lesson count, the selected unit and lesson, and a content
 * array. Items in that array nest from Lesson (an id plus a value) to Unit (a name plus a sub
 * list) to UnitItem (an id plus a value).
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class K12HomePageLessonInfo implements Serializable {

    @SerializedName("recommend_status")
    public int recommendStatus; // 0 表示没有推荐

    public int isFinish;

    /**
     * The JSON key other holds the grade and subject strings.
     */
    @SerializedName("other")
    public LessonDesc lessonDesc;

    @SerializedName("base_url")
    public String baseUrl;

    @SerializedName("lesson_count")
    public int lessonCount;

    /**
     * The key sel holds the chosen unit under the JSON name unite and the chosen lesson under
     * lesson.
     */
    @SerializedName("sel")
    public SelectedUnit selectedUnit;

    @SerializedName("content")
    public ArrayList<Lesson> lessonList;

    /**
     * Checks only recommendStatus, so a status of 1 with a null or empty lessonList still returns
     * true; a status of 0 returns false.
     */
    public boolean hasLessonInfo() {
        return recommendStatus != 0;
    }

    public static class LessonDesc implements Serializable {

        @SerializedName("grade")
        public String grade;

        @SerializedName("subject")
        public String subject;
    }

    public static class SelectedUnit implements Serializable {

        @SerializedName("unite")
        public String unite;

        @SerializedName("lesson")
        public String lesson;
    }

    public static class UnitItem implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public String value;
    }

    public static class Unit implements Serializable {

        @SerializedName("name")
        public String name;

        /**
         * Each unit's child items come from the JSON key sub.
         */
        @SerializedName("sub")
        public ArrayList<UnitItem> unitItemList;
    }

    public static class Lesson implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("value")
        public Unit unit;
    }
}
