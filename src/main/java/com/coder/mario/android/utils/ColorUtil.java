/*
 * Replaces a color's alpha with a 0–1 fraction, clamped and scaled to 0–255; 0.5 gives
 * round(127.5) = 128, and 1.7 gives 255.
 */
package com.coder.mario.android.utils;

import android.graphics.Color;

/**
 * 颜色工具。
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * 把颜色的透明度换成 alpha（0 到 1）
     */
    public static int adjustAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }
}
