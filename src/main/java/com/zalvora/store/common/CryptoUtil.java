/*
 * Encrypts a string with AES and returns it as one line of Base64. Null input gives an empty
 * string, and any cipher error surfaces as an unchecked exception.
 */
package com.zalvora.store.common;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB, PKCS5）加密，结果为 Base64。key 取 UTF-8 的前 16 字节，不足补 0。
 */
public final class CryptoUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    /** plain 为 null 时返回空字符串 */
    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] keyBytes = new byte[16];
            byte[] given = (key == null ? "" : key).getBytes(UTF8);
            System.arraycopy(given, 0, keyBytes, 0, Math.min(given.length, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // NO_WRAP keeps the output on one line. A 5-byte input pads to one 16-byte block,
            // which encodes as 24 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Wrapping the error means callers need not declare the cipher's checked exceptions.
            throw new IllegalStateException(e);
        }
    }
}
