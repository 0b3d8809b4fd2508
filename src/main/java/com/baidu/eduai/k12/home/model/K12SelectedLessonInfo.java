/*
 * Serializable record of the user's chosen phase, subject, grade and version, each kept as a
 * display name and as an id. It also records which screen the choice came from. The ids are joined
 * into a base url key.
 */
package com.baidu.eduai.k12.home.model;

import java.io.Serializable;

public class K12SelectedLessonInfo implements Serializable {

    /**
     * Possible values of sourceType; its default of -1 matches none of them.
     */
    public static final int SOURCE_HOME_SYNC = 0;
    public static final int SOURCE_LESSON_SETTING = 1;
    public static final int SOURCE_USER_INFO = 2;

    public String grade = "";

    public String phase = "";

    public String subject = "";

    public String version = "";

    public String gradeId = "";

    public String phaseId = "";

    public String subjectId = "";

    public String versionId = "";

    public int sourceType = -1;

    /**
     * Joins the ids in the order phase, subject, grade, version with underscores. For example,
     * phaseId 1, subjectId 2, gradeId 3 and versionId 4 give 1_2_3_4. Empty ids still contribute
     * their separators.
     */
    public String getBaseUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(phaseId).append("_").append(subjectId).append("_").append(gradeId).append("_").append(versionId);
        return sb.toString();
    }
}
