/*
 * Lazily creates two shared Typefaces, a bold sans-serif and a normal serif, and returns the same
 * instance on later calls.
 */
package com.yr.cdread.network;

import android.graphics.Typeface;

/**
 * 字体缓存：标题等处用的粗体字体，以及正文标题用的衬线字体。首次取用时创建，之后复用。
 */
public class FontUtils {
    private static Typeface typeface;
    private static Typeface altTypeface;

    /**
     * 粗体无衬线字体。
     */
    public static synchronized Typeface getTypeface() {
        // The method is synchronized, so concurrent first calls create only one instance.
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        return typeface;
    }

    /**
     * 衬线字体。
     */
    public static synchronized Typeface getAltTypeface() {
        if (altTypeface == null) {
            altTypeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        }
        return altTypeface;
    }
}
