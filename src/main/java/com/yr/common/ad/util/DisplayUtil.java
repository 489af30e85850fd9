/*
 * Converts dp to pixels using the screen density; adding 0.5 before the int cast rounds the
 * result, so 10 dp at density 2.75 gives 28.
 */
package com.yr.common.ad.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dp 转 px，四舍五入。
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
