/*
 * Carries a single public phase string with no default, so it is null until set.
 */
package com.baidu.eduai.colleges.login.model;

public class PhaseInfo {
    public String phase;
}
