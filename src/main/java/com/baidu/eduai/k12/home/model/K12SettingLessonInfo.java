/*
 * Gson-mapped lesson setting options. It holds lists of id and value pairs for phase, subject,
 * version and grade, a base url, and the currently selected ids. KeyValue defines value equality,
 * so lists and hash-based collections can match options by content.
 */
package com.baidu.eduai.k12.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class K12SettingLessonInfo implements Serializable {

    public List<KeyValue> phase;
    public List<KeyValue> subject;
    public List<KeyValue> version;
    public List<KeyValue> grade;

    /**
     * The JSON key url fills baseUrl.
     */
    @SerializedName("url")
    public String baseUrl;

    public K12LessonSelectedInfo sel;

    /**
     * The selected ids are read from the keys phase, subject, grade and version. Only subjectId
     * starts as an empty string; the others stay null when absent.
     */
    public static class K12LessonSelectedInfo implements Serializable {

        @SerializedName("phase")
        public String phaseId;

        @SerializedName("subject")
        public String subjectId = "";

        @SerializedName("grade")
        public String gradeId;

        @SerializedName("version")
        public String versionId;

    }

    /**
     * Declared as an inner, non-static class, so every instance is tied to an enclosing
     * K12SettingLessonInfo.
     */
    public class KeyValue implements Serializable {

        public String id;

        public String value;

        /**
         * Two pairs are equal when both id and value match, with null matching only null. For
         * example, (1, a) equals (1, a) but not (1, null).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof KeyValue))
                return false;

            KeyValue keyValue = (KeyValue) o;

            if (id != null ? !id.equals(keyValue.id) : keyValue.id != null)
                return false;
            return value != null ? value.equals(keyValue.value) : keyValue.value == null;

        }

        /**
         * Computes 31 * hash(id) + hash(value), with null counting as 0, which keeps it consistent
         * with equals for use in sets and maps.
         */
        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }
}
