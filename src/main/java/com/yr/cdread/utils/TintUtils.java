/*
 * Returns a tinted copy of a drawable through DrawableCompat, applying both the tint color and the
 * PorterDuff blend mode.
 */
package com.yr.cdread.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 给图形着色。
 */
public class TintUtils {

    /**
     * 返回着了 color 色的图形副本（不影响共用同一资源的其他图形）；drawable 为 null 时为 null。
     */
    public static Drawable tintDrawable(Drawable drawable, int color, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes before wrap, so the tint stays off other drawables that share this
        // resource's state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        DrawableCompat.setTintMode(wrapped, mode);
        return wrapped;
    }
}
