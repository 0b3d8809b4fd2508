/*
 * Selects which data set and row style a sign-in statistics adapter shows.
 */
package com.baidu.eduai.colleges.statistics.adapter;

/**所要显示的类型
 */

public enum  ShowType {
    SHOW_TYPE_STUDENT,
    SHOW_TYPE_TEACHER,
    SHOW_TYPE_TEACHER_SIGN_IN_DETAIL,
    SHOW_TYPE_TEACHER_TEST_DETAIL;
}
