/*
 * Joins a list of strings, putting the separator only between items.
 */
package com.baidu.eduai.frame.util;

import java.util.List;

public final class StringUtil {

    /**
     * 用分隔符拼接列表, 例如 [a, b] 和 "," 得到 "a,b"
     */
    public static String listToString(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The separator precedes every item but the first, so an empty list gives an empty
            // string.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
