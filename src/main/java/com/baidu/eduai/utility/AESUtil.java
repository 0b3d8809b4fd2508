/*
 * Encrypts and decrypts byte arrays; both directions share doFinal and differ only in the cipher
 * mode.
 */
package com.baidu.eduai.utility;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a raw 16-byte key.
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] doFinal(int mode, byte[] key, byte[] data) throws Exception {
        // A new Cipher on every call, since Cipher instances are not thread-safe, so the static
        // methods can be used from any thread.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key of the wrong length, or bad padding when decrypting, surfaces as the declared
        // Exception.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
