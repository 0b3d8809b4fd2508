/*
 * Small static string helpers: MD5 hex digests, joining arrays with a separator, formatting
 * timestamps in the device's default locale, and checking string arguments for emptiness. The
 * methods keep no state and do not call one another, apart from the char overload of join.
 */
package com.baidu.bdlayout.base.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串转化工具类
 * 
 */
public final class StringUtils {

    /**
     * @param input
     *            用于MD5加密的字符串
     * @return 进行MD5加密的后的字符串
     */
    public static String md5(String input) {
        // A null input, or a missing MD5 algorithm or UTF-8 charset, returns "" instead of a
        // digest.
        if (input != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(input.getBytes("utf-8"));
                byte b[] = md.digest();
                int i;
                StringBuffer buf = new StringBuffer("");
                for (int offset = 0; offset < b.length; offset++) {
                    i = b[offset];
                    // Java bytes are signed, so -1 becomes 255 and prints as "ff".
                    if (i < 0)
                        i += 256;
                    // Values below 16 get a leading zero, so 5 prints "05" and the result is
                    // always 32 lowercase hex characters.
                    if (i < 16)
                        buf.append("0");
                    buf.append(Integer.toHexString(i));
                }
                return buf.toString();
            } catch (NoSuchAlgorithmException e) {
            } catch (UnsupportedEncodingException e) {
            }

        }
        return "";
    }

    public static String join(Object[] array, CharSequence separator) {
        if (array == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        // The separator is added before every element and the leading one is removed afterwards.
        // For example, [a,b] with "," builds ",a,b", then "a,b". A null element appends "null".
        for (Object tmp : array) {
            if (separator != null) {
                buffer.append(separator);
            }
            buffer.append(tmp);
        }

        // With a null separator the elements are simply concatenated; an empty array gives "".
        if (buffer.length() > 0 && separator != null) {
            buffer.delete(0, separator.length());
        }

        return buffer.toString();
    }

    public static String join(Object[] array, char separator) {
        return join(array, separator + "");
    }
    
    public static final String DATE_FORMAT_PATTERN = "HH:mm";

    /**
     * 根据给定的格式和时间戳，输出对应的字符串
     */
    public static String getFormatDate(String formatPattern, long success) {
        // success is epoch milliseconds, formatted in the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern,
                Locale.getDefault());
        return sdf.format(new Date(success));
    }
    
    /**
     * 两个时间戳按 HH:mm 格式化后是否相同
     */
    public static boolean betweenOneMins(long before, long after) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_PATTERN,
                Locale.getDefault());
        // Only hour and minute are compared, so 10:00:59 and 10:01:00 differ despite one second
        // apart, while the same minute on different days counts as equal.
        String beforeTime = sdf.format(new Date(before));
        String afterTime = sdf.format(new Date(after));
        return beforeTime.equals(afterTime);
    }

    /**
     * 判断参数为 null 或其中是否有空字符串
     */
    public static boolean isStringParamEmpty(String... strings) {
        boolean flag = true;
        // A null array counts as empty, but a call with no arguments returns false.
        if(strings == null){
            return flag;
        }
        for(String tmp : strings){
            if(TextUtils.isEmpty(tmp)){
                return flag;
            }
        }
        return false;
    }
}
