/*
 * Each parser trims the text first and returns the default on any runtime exception. Null input (a
 * NullPointerException from trim) and malformed text such as 12a both give the default, while " 42
 * " gives 42.
 */
package com.coder.mario.android.utils;

/**
 * 把文本解析成数字，解析不了时返回给定的默认值。
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
