package com.yr.cdread.api2;

import io.reactivex.functions.BiFunction;

/**
 * 合并函数：把 Long 拼接到 StringBuilder 中并返回同一个 StringBuilder
 */
public final class StringBuilderAppender implements BiFunction<StringBuilder, Long, StringBuilder> {
    /**
     * Shared instance. The class has no state, so one object serves every use.
     */
    public static final StringBuilderAppender INSTANCE = new StringBuilderAppender();

    private StringBuilderAppender() {
        // prevents instantiation and extension
    }

    @Override
    public StringBuilder apply(StringBuilder stringBuilder, Long aLong) throws Exception {
        // A comma goes before each id. The same builder is returned so each step
        // keeps appending into one instance.
        stringBuilder.append(',').append(aLong);
        return stringBuilder;
    }
}
