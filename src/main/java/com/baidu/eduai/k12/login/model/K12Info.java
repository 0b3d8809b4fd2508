/*
 * Serializable K12 selection of phase, subject, grade and version, each kept as a display value
 * and an id.
 */
package com.baidu.eduai.k12.login.model;

import java.io.Serializable;

public class K12Info implements Serializable {
    public String phase = "";
    public String subject = "";
    public String grade = "";
    public String version = "";

    /**
     * Like the names, ids start as empty strings, so a newly built instance reads "" rather than
     * null.
     */
    public String phaseId = "";
    public String subjectId = "";
    public String versionId = "";
    public String gradeId = "";
}
