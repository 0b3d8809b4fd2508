/*
 * Four public strings, phase, college, grade and subject, with no defaults.
 */
package com.baidu.eduai.colleges.login.model;

public class UniversityInfo {
    public String phase;
    public String college;
    public String grade;
    public String subject;
}
