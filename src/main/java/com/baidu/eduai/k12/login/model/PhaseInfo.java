/*
 * Holder for a single phase string, with no other fields.
 */
package com.baidu.eduai.k12.login.model;

public class PhaseInfo {

    public String phase;
}
