/*
 * Checks for null or empty strings, and tests whether a string is valid: not blank and not one
 * character repeated.
 */
package com.yr.cdread.utils;

/**
 * 字符串判断。
 */
public class StringUtils {

    /**
     * null 或长度为 0。
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 非空、不全是空白，且不是由同一个字符重复组成（如 "000000000000000" 这样的无效串号）。
     */
    public static boolean isValid(String text) {
        if (isEmpty(text) || text.trim().isEmpty()) {
            return false;
        }
        char first = text.charAt(0);
        // Returns true at the first character that differs from the first one, so "aaab" is valid.
        // A single character is invalid because the loop never runs.
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != first) {
                return true;
            }
        }
        return false;
    }
}
