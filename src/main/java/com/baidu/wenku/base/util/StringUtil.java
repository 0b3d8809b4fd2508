/*
 * Static string helper. Reversing goes through StringBuilder, so "abc" gives "cba".
 */
package com.baidu.wenku.base.util;

public class StringUtil {

    /**
     * The string with its characters in reverse order.
     */
    public static String strrev(String str) {
        return new StringBuilder(str).reverse().toString();
    }
}
