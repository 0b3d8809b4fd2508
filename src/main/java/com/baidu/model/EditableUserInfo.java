/*
 * Mutable profile fields a user can edit. Location and school are plain strings. For subject,
 * textbook version and grade, the ID fields are kept apart from the display fields subject, ver
 * and grade. All fields are public and start null.
 */
package com.baidu.model;

public class EditableUserInfo {

    /**
     * 阶段
     */
    public String phase;

    /**
     * 省
     */
    public String province;

    /**
     * 市级
     */
    public String city;

    /**
     * 学校
     */
    public String school;

    /**
     * 学科 学科ID
     */
    public String subjectId;

    /**
     * 教材版本 ID
     */
    public String versionId;

    /**
     * 年级ID
     */
    public String gradeId;

    /**
     * 高校
     */
    public String college;

    public String subject;

    public String grade;

    public String ver;
}
