/*
 * A serializable selection record. phase, subject, grade, version and subjectId start as empty
 * strings, while versionId, phaseId and gradeId stay null until they are set.
 */
package com.baidu.eduai.colleges.login.model;

import java.io.Serializable;

public class K12Info implements Serializable {
    public String phase = "";
    public String subject = "";
    public String grade = "";
    public String version = "";
    public String versionId;
    public String subjectId = "";
    public String phaseId;
    public String gradeId;
}
