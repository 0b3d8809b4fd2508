/*
 * Hashes the string's UTF-8 bytes with MessageDigest and writes each digest byte as two hex
 * digits.
 */
package com.baidu.wenku.bdreader.base.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string, as 32 lower-case hex digits; the cache file names of a book are made of it.
 */
public class ReaderMD5 {

    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff treats the byte as unsigned, so -1 prints as "ff", and %02x
                // pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
