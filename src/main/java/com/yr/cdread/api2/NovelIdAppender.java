/*
 * Reducer for joining novel ids. Given a StringBuilder seeded with the first id, each call appends
 * a comma and the next id, so "12" then "34" gives "12,34". The builder is mutated and returned.
 */
package com.yr.cdread.api2;

import io.reactivex.functions.BiFunction;

/**
 * @className: NovelIdAppender
 * @packageName: com.yr.cdread.api.impl
 * @description: 将字符串以逗号拼接起来
 */
public final class NovelIdAppender implements BiFunction {

    public static final NovelIdAppender INSTANCE = new NovelIdAppender();

    private NovelIdAppender() {
    }

    @Override
    public final StringBuilder apply(Object builderObject, Object novelId) throws Exception {
        StringBuilder builder = (StringBuilder) builderObject;
        builder.append(',');
        builder.append((String) novelId);
        return builder;
    }
}
