/*
 * Holds one static helper that keeps no state between calls.
 */
package com.baidu.eduai.sdk.http.utils;

import android.util.Base64;

import com.baidu.eduai.utility.AESUtil;

/**
 * Passwords go to the server AES encrypted (AESUtil) with KEY, Base64 without line breaks.
 */
public class Crytor {
    public static final String KEY = "eduai-aes-key-16";

    public static String encryptEduAiByAes(String text) {
        try {
            return Base64.encodeToString(AESUtil.encrypt(KEY.getBytes("UTF-8"), text.getBytes("UTF-8")),
                    Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
