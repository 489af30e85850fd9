/*
 * Computes MD5 digests and returns them as hex strings through HexUtils.
 */
package com.yr.cdread.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String original) {
        // Null or whitespace-only input gives null; otherwise the untrimmed string is hashed as
        // UTF-8 bytes.
        return original != null && original.trim().length() >= 1?md5Bytes(original.getBytes(StandardCharsets.UTF_8)):null;
    }

    public static String md5Bytes(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(buffer);
            return HexUtils.toHexString(result);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
