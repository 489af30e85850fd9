/*
 * Reads sizes from the context's display metrics: screen width and height in pixels, and dp values
 * turned into pixels by density.
 */
package com.coder.mario.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算。
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is missing, so the height falls back
        // to 24 dp.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : dp2px(context, 24);
    }

    /**
     * 页面内容左右两侧的留白
     */
    public static int getHorizontalPadding(Context context) {
        return dp2px(context, 16);
    }
}
