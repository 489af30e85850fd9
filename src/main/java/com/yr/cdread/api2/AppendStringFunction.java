/*
 * A stateless RxJava reducer that appends each string through BookRepository.appendNovelId and
 * returns the StringBuilder it was given, so one builder collects every id.
 */
package com.yr.cdread.api2;

import io.reactivex.functions.BiFunction;

public final class AppendStringFunction implements BiFunction<StringBuilder, String, StringBuilder> {
    public static final AppendStringFunction INSTANCE = new AppendStringFunction();

    private AppendStringFunction() {
    }

    @Override
    public StringBuilder apply(StringBuilder accu, String bookInfo) throws Exception {
        BookRepository.appendNovelId(accu, bookInfo);
        return accu;
    }
}
