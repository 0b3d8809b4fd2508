/*
 * Int and string constants naming login sources, user types and grade-phase ids.
 */
package com.baidu.eduai.k12.login.model;

public class LoginType {

    public static final int LOGIN_TYPE_UNKNOWN   = 0;
    public static final int LOGIN_TYPE_BD        = 1;
    public static final int LOGIN_TYPE_SCHOOL    = 2;

    /**
     * User type codes run from 0 to 5; codes 3 to 5 mark organisation-experience users, plain or
     * split into K12 and college.
     */
    public static final int USER_TYPE_UNKOWN                    = 0;
    public static final int USER_TYPE_K12                       = 1;
    public static final int USER_TYPE_COLLEGE                   = 2;
    public static final int USER_TYPE_ORG_EXPERIENCE            = 3;
    public static final int USER_TYPE_K12_ORG_EXPERIENCE        = 4;
    public static final int USER_TYPE_COLLEGE_ORG_EXPERIENCE    = 5;

    /**
     * Grade ids are strings and equal the phaseId values in UserPhaseType, for example "31"
     * matches HIGH.
     */
    public static final String USER_GRADE_UNKOWN   = "0";
    public static final String USER_GRADE_PRIMARY  = "8";
    public static final String USER_GRADE_MIDDLE   = "9";
    public static final String USER_GRADE_HIGH     = "31";
    public static final String USER_GRADE_COLLEGE  = "99";
}
