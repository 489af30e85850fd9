/*
 * Converts bytes to lowercase hex, two characters per byte, high nibble first.
 */
package com.yr.cdread.utils;

/**
 * 字节与十六进制文字的转换。
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 每个字节两位小写十六进制。
     */
    public static String toHexString(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops sign extension: byte -1 shifted by 4 is still -1,
            // masked to 15, so 0xFF gives "ff".
            chars[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }
}
