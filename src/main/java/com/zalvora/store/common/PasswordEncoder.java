/*
 * Hashes a password with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters; null
 * hashes the same as the empty string.
 */
package com.zalvora.store.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 支付密码在发送前的编码：MD5，小写十六进制
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((password == null ? "" : password).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, so -1 prints as "ff"
                // instead of a negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
