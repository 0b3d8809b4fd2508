/*
 * Holds a single public phase string with no JSON mapping annotations.
 */
package com.baidu.model;

public class PhaseInfo {
    public String phase;
}
