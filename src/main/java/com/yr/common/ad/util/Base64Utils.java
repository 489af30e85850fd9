/*
 * Despite the class name, it holds only an MD5 helper. The helper hashes a string's UTF-8 bytes
 * and renders the 16-byte digest as 32 hex characters.
 */
package com.yr.common.ad.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * 字符串 UTF-8 字节的 MD5，32 位小写十六进制。
     */
    public static String getStringMD5(String value) {
        try {
            // A null value throws NullPointerException from getBytes.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Splits each byte into its high and low nibble. Masking with 0xf drops sign
                // extension, so byte -1 becomes "ff", and a leading zero is kept, so 0x0a becomes
                // "0a".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this branch signals a
            // broken runtime rather than bad input.
            throw new IllegalStateException(e);
        }
    }
}
