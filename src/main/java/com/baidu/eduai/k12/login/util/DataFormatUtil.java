/*
 * Masks phone numbers and user names for display by replacing some characters with asterisks. Each
 * kind of value has two schemes: one keeps both ends, and the other (the ByBaiduRule method) keeps
 * only the last four characters or only the first one. Every method returns an empty string for
 * null or empty input and uses no shared state.
 */
package com.baidu.eduai.k12.login.util;

import android.text.TextUtils;

public class DataFormatUtil {

    //INTERNATIONAL_PHONE_REGIX： +开头，数字结尾
    private static final String INTERNATIONAL_PHONE_REGIX = "\\+\\d{1,}[\\s,-]*1";

    public static String formatPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // Strings shorter than 7 characters, and international numbers starting with '+', come
        // back unchanged.
        if (phoneNumber.length() < 7 || phoneNumber.startsWith("+")) {
            return phoneNumber;
        }
        // The pattern matches 11 digits in a row, keeps the first and last three and puts four
        // stars in place of the middle five, so "13812345678" becomes "138****678"; text with no
        // run of 11 digits comes back unchanged.
        return phoneNumber.replaceAll("(\\d{3})\\d{5}(\\d{3})", "$1****$2");
    }

    // 保留后4位，其余位替换为*；不足4位则原样返回。
    public static String formatPhoneNumberByBaiduRule(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        StringBuilder stars = new StringBuilder();
        int len = phoneNumber.length();
        // For "13812345678", the length is 11, so 7 stars are built and "5678" is kept, giving
        // "*******5678".
        if (len >= 4) {
            phoneNumber = phoneNumber.substring(len - 4);
            for (int i = 0; i < len - 4; i++) {
                stars.append("*");
            }
            return stars + phoneNumber;
        }
        return phoneNumber;
    }

    public static String formatUserName(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        int len = userName.length();
        // Length counts UTF-16 chars: "A" stays as is, "AB" becomes "A*", and "ABCD" becomes
        // "A**D", with one star for each inner char.
        if (len == 1) {
            return userName;
        } else if (len == 2) {
            return userName.substring(0, 1) + "*";
        }
        int count = len - 2;
        String frontStr = userName.substring(0, 1);
        String backStr = userName.substring(len - 1, len);
        StringBuilder sb = new StringBuilder();
        sb.append(frontStr);
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        sb.append(backStr);
        return sb.toString();
    }

    // 保留第一个字，其余替换为*；若名字1个字，则直接返回。
    public static String formatUserNameByBaiduRule(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        int len = userName.length();
        if (len == 1) {
            return userName;
        }
        // Every char after the first becomes a star, so "ABC" gives "A**" and the output is as
        // long as the input.
        int count = len - 1;
        String frontStr = userName.substring(0, 1);
        StringBuilder sb = new StringBuilder();
        sb.append(frontStr);
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }
}
