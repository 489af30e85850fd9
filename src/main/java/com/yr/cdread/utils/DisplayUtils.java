/*
 * Measures screen areas the system takes. The navigation bar height comes from the platform dimen
 * navigation_bar_height. On Q and later, the cutout size comes from the display cutout's bounding
 * rectangles.
 */
package com.yr.cdread.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

/**
 * 屏幕上系统占用的区域：导航栏与刘海。
 */
public class DisplayUtils {

    /**
     * 导航栏高度（px）；没有时为 0。
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen does not exist, which gives 0 here.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 刘海（挖孔）区域的宽和高（px），依次为 [宽, 高]；没有刘海或取不到时为 [0, 0]。
     */
    public static int[] getNotchSize(Context context) {
        int[] size = new int[]{0, 0};
        // Display.getCutout exists only from Q, so earlier versions report [0, 0].
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return size;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager == null ? null : manager.getDefaultDisplay();
        DisplayCutout cutout = display == null ? null : display.getCutout();
        if (cutout == null) {
            return size;
        }
        // Width and height are maxed separately over all the rects: 80x40 and 60x90 give [80, 90].
        for (Rect rect : cutout.getBoundingRects()) {
            size[0] = Math.max(size[0], rect.width());
            size[1] = Math.max(size[1], rect.height());
        }
        return size;
    }
}
