/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.eduai.colleges.home.common.data;

public class TipsDataSource {
}
