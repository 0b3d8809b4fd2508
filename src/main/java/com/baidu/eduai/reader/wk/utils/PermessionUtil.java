/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.eduai.reader.wk.utils;

public class PermessionUtil {
}
