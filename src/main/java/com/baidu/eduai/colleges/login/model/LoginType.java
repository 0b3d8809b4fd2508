/*
 * Holds integer codes for login and user types and string codes for user grades. The grade strings
 * equal the phaseId values in UserPhaseType, so the two must be changed together.
 */
package com.baidu.eduai.colleges.login.model;

public class LoginType {
    /**
     * Login type codes start at 0 for the unknown case; user type codes start at 0 too and run up
     * to 5.
     */
    public final static int LOGIN_TYPE_UNKNOWN = 0;
    public final static int LOGIN_TYPE_BD = 1;
    public final static int LOGIN_TYPE_SCHOOL = 2;

    public final static int USER_TYPE_UNKOWN = 0;
    public final static int USER_TYPE_K12 = 1;
    public final static int USER_TYPE_COLLEGE = 2;
    public final static int USER_TYPE_ORG_EXPERIENCE = 3;
    public final static int USER_TYPE_K12_ORG_EXPERIENCE = 4;
    public final static int USER_TYPE_COLLEGE_ORG_EXPERIENCE = 5;

    /**
     * Grade codes are strings, so compare them with equals and not with ==.
     */
    public final static String USER_GRADE_UNKOWN = "0";
    public final static String USER_GRADE_PRIMARY = "8";
    public final static String USER_GRADE_MIDDLE = "9";
    public final static String USER_GRADE_HIGH = "31";
    public final static String USER_GRADE_COLLEGE = "99";

}
