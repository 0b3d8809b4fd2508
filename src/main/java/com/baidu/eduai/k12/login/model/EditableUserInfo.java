/*
 * Plain holder of editable profile text: phase, subject, version and grade labels with their ids,
 * plus province, city, college and school.
 */
package com.baidu.eduai.k12.login.model;

public class EditableUserInfo {

    public String phase;
    public String subject;
    public String ver;
    public String grade;

    public String subjectId;
    public String versionId;
    public String gradeId;

    public String province;
    public String city;
    public String college;
    public String school;
}
