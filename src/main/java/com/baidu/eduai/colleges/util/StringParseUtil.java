/*
 * Lenient string-to-number parsing that returns 0 for empty, "null" (in any case) or unparsable
 * input. A whole-number percentage is built on top of it.
 */
package com.baidu.eduai.colleges.util;

import android.text.TextUtils;

public class StringParseUtil {
    public static int parseInt(String data) {
        int result = 0;
        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
            try {
                result = Integer.valueOf(data);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        return result;
    }

    public static long parseLong(String data) {
        long result = 0;
        if (!TextUtils.isEmpty(data) && !data.equalsIgnoreCase("null")) {
            try {
                result = Long.valueOf(data);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        return result;
    }

    /**
     * 计算百分比
     */
    public static int parseRateFrom2String(String value, String sum) {
        // Integer division truncates, e.g. value "1" and sum "3" gives 100 / 3 = 33. A sum that is
        // zero or unparsable returns 0.
        int ret = 0;
        int intValue = parseInt(value);
        int intSum = parseInt(sum);
        if (intSum != 0) {
            ret = intValue * 100 / intSum;
        }
        return ret;
    }
}
