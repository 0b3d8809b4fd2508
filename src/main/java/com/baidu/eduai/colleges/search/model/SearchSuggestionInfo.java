/*
 * Holder for one suggestion row whose type is one of the three constants, with subject, unit,
 * lesson and version ids, a course version and a baseUrl string.
 */
package com.baidu.eduai.colleges.search.model;

import java.io.Serializable;

public class SearchSuggestionInfo implements Serializable {
    public static final int SUGGESTION_TYPE_TITLE = 0;
    public static final int SUGGESTION_TYPE_CONTENT = 1;
    public static final int SUGGESTION_TYPE_COURSE_CONTENT = 2;
    public int type; //0:标题 1:内容 2:课程相关元数据
    public String suggestion;
    public String subjectId;
    public String unitId;
    public String lessonId;
    public String verId;
    public String courseVersion;
    public String baseUrl;

}
