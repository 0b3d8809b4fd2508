/*
 * Computes the api_sign value for a parameter map in one static method that holds no state.
 */
package com.baidu.eduai.sdk.http.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * api_sign: lower-case hex MD5 of the params sorted by key as k1=v1&k2=v2... followed by SIGN_KEY
 * (an api_sign already in the map is left out; a null value counts as "").
 */
public class SignatureHelper {
    public static final String SIGN_KEY = "eduai-api-sign";

    public static String eduaiSign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys by String code point, so "B" comes before "a"; a null key in
        // params makes the copy throw.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if ("api_sign".equals(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended through their toString, so {b=2, a=1} becomes a=1&b=2.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // The key follows the last pair directly, with no separator.
        sb.append(SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                // %02x keeps leading zeros and prints negative bytes as two digits, so the result
                // is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, an empty string is returned instead of a signature.
            return "";
        }
    }
}
