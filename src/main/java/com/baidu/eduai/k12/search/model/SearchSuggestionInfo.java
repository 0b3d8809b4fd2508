/*
 * One suggestion entry with an int type, set against the SUGGESTION_TYPE constants 0, 1 and 2,
 * plus string identifiers and a baseUrl; nothing here enforces that range.
 */
package com.baidu.eduai.k12.search.model;

import java.io.Serializable;

public class SearchSuggestionInfo implements Serializable {

    public static final int SUGGESTION_TYPE_TITLE = 0;
    public static final int SUGGESTION_TYPE_CONTENT = 1;
    public static final int SUGGESTION_TYPE_COURSE_CONTENT = 2;

    public int type;

    public String suggestion;
    public String subjectId;
    public String courseVersion;
    public String verId;
    public String unitId;
    public String lessonId;
    public String baseUrl;
}
