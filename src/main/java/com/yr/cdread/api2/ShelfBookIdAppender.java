/*
 * Reducer that appends a comma and each ShelfInfo's book id to a builder seeded with the first id.
 * deleteShelfInfoList uses it after skip(1), so ids "3", "8", "9" become "3,8,9". Both arguments
 * are cast, so any other types throw ClassCastException.
 */
package com.yr.cdread.api2;

import com.yr.cdread.bean.data.ShelfInfo;

import io.reactivex.functions.BiFunction;

/**
 * @className: ShelfBookIdAppender
 * @packageName: com.yr.cdread.api.impl
 * @description: 将bookInfo的id拼接起来
 */
public final class ShelfBookIdAppender implements BiFunction {

    public static final ShelfBookIdAppender INSTANCE = new ShelfBookIdAppender();

    private ShelfBookIdAppender() {
    }

    @Override
    public final StringBuilder apply(Object builderObject, Object shelfInfo) throws Exception {
        StringBuilder builder = (StringBuilder) builderObject;
        builder.append(',');
        builder.append(((ShelfInfo) shelfInfo).getBookInfo().getId());
        return builder;
    }
}
