package com.yr.cdread.api2;

import io.reactivex.c0.c_2;

/**
 * 合并函数：把 Long 拼接到 StringBuilder 中并返回同一个 StringBuilder
 */
public final class StringBuilderAppender implements c_2<StringBuilder, Long, StringBuilder> {
    /**
     * Shared instance. The class has no state, so one object serves every use.
     */
    public static final StringBuilderAppender INSTANCE = new StringBuilderAppender();

    private StringBuilderAppender() {
        // prevents instantiation and extension
    }

    @Override
    public StringBuilder a(StringBuilder stringBuilder, Long aLong) throws Exception {
        // Formatting is left to DataEngineImpl.appendId. The same builder is returned so each step
        // keeps appending into one instance.
        DataEngineImpl.appendId(stringBuilder, aLong);
        return stringBuilder;
    }
}
