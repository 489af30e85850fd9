/*
 * Reducer that appends a comma and then each shelf's group id to one shared StringBuilder, so
 * folding from an empty builder gives text that starts with a comma.
 */
package com.yr.cdread.api2;

import com.yr.cdread.bean.data.ShelfInfo;

public final class ShelfJsonAppender implements io.reactivex.functions.BiFunction {
    public static final ShelfJsonAppender INSTANCE = new ShelfJsonAppender();

    private ShelfJsonAppender() {
    }

    @Override
    public final Object apply(Object builderObject, Object shelfInfo) throws Exception {
        StringBuilder builder = (StringBuilder) builderObject;
        builder.append(',').append(((ShelfInfo) shelfInfo).getGroupInfo().getId());
        return builder;
    }
}
