// Stand-in for the Baidu common library's MD5Util (com.baidu.android.common.security): MD5 as hex.
package com.baidu.android.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    public static String toMd5(byte[] data, boolean upperCase) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
