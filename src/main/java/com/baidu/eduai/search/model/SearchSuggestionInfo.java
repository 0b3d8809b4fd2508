/*
 * Flat row for one suggestion entry, holding lesson, unit, subject and version ids next to the
 * text; type holds one of the three SUGGESTION_TYPE constants.
 */
package com.baidu.eduai.search.model;

import java.io.Serializable;

public class SearchSuggestionInfo implements Serializable {

    public static final int SUGGESTION_TYPE_TITLE = 0;
    public static final int SUGGESTION_TYPE_CONTENT = 1;
    public static final int SUGGESTION_TYPE_COURSE_CONTENT = 2;

    public String lessonId;
    public String baseUrl;
    public String subjectId;
    public String verId;

    public String unitId;
    public String suggestion;
    public int type;

    public String courseVersion;

}
