/*
 * Holder for a college user's phase, subject, grade and college strings.
 */
package com.baidu.eduai.k12.login.model;

public class UniversityInfo {

    public String phase;
    public String subject;
    public String grade;
    public String college;
}
