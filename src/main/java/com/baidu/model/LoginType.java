/*
 * Constant codes for login type, user type and user grade.
 */
package com.baidu.model;

public class LoginType {
    //登陆类型
    public static final int LOGIN_TYPE_UNKNOWN = 0;
    /**
     * Login type codes 1 and 2 match the values noted on UserInfo.loginType.
     */
    public static final int LOGIN_TYPE_BD = 1;
    public static final int LOGIN_TYPE_SCHOOL = 2;
    //用户类型
    public static final int USER_TYPE_UNKOWN = 0;
    /**
     * User type codes 1 to 3 match the values noted on UserInfo.userType.
     */
    public static final int USER_TYPE_K12 = 1;
    public static final int USER_TYPE_COLLEGE  = 2;
    public static final int USER_TYPE_ORG_EXPERIENCE = 3;
    //用户年级

    public static final String USER_GRADE_UNKOWN = "0";
    /**
     * The grade strings "8", "9", "31" and "99" are the same codes as the phaseId values in
     * UserPhaseType.
     */
    public static final String USER_GRADE_PRIMARY = "8";
    public static final String USER_GRADE_MIDDLE = "9";
    public static final String USER_GRADE_HIGH = "31";
    public static final String USER_GRADE_COLLEGE  = "99";
}
