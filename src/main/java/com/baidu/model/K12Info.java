/*
 * Serializable record of one K12 selection: phase, subject, grade and version names plus their
 * IDs.
 */
package com.baidu.model;

import java.io.Serializable;

public class K12Info implements Serializable {
    public String  phase      = "";  //阶段
    public String  subject    = "";  //科目
    public String  grade      = "";  //年级
    public String  version    = "";  //版本
    public String  subjectId  = "";

    /**
     * The three ID fields have no initializer, so they start null, while the name fields and
     * subjectId start as empty strings.
     */
    public String  phaseId;
    public String  gradeId;
    public String  versionId;
}
