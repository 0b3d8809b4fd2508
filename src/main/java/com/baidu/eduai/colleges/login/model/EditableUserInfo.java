/*
 * A mutable set of public strings for a user's college, phase, location, school, grade, subject
 * and ver, plus separate versionId, subjectId and gradeId fields.
 */
package com.baidu.eduai.colleges.login.model;

public class EditableUserInfo {
    public String college;
    public String phase;
    public String province;
    public String city;
    public String school;
    public String grade;
    public String subject;
    public String ver;
    public String versionId;
    public String subjectId;
    public String gradeId;

}
