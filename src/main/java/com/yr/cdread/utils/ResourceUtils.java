/*
 * Thin wrappers that resolve a color or drawable resource id through ContextCompat, so callers get
 * the same lookup on every API level.
 */
package com.yr.cdread.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResourceUtils {
    public static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    public static Drawable getDrawable(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }
}
