/*
 * Function from a page renderer to a progress value that is 0.0 for every renderer, null included,
 * without reading it.
 */
package com.yr.cdread.activity.book;

import com.yr.corelib.util.Functions;
import com.yr.readerlibrary.reader.DocumentRoot;

import org.jetbrains.annotations.Nullable;

final class ZeroProgressMapper<T, R> implements Functions.Function {
    public static final ZeroProgressMapper instance = new ZeroProgressMapper();

    ZeroProgressMapper() {
    }

    /**
     * The cast still throws for a non-null argument that is not a PageRenderer; the result is
     * boxed to a Double.
     */
    @Override
    public Object apply(Object o) {
        return computeProgress((DocumentRoot.PageRenderer) o);
    }

    public final double computeProgress(@Nullable DocumentRoot.PageRenderer pageRenderer) {
        return 0.0d;
    }
}
