/*
 * A stateless RxJava reducer that passes each BookInfo to BookRepository.appendBookId and returns
 * the same StringBuilder, so one builder collects the whole id string.
 */
package com.yr.cdread.api2;

import com.yr.cdread.bean.data.BookInfo;

import io.reactivex.functions.BiFunction;

public final class AppendBookInfoFunction implements BiFunction<StringBuilder, BookInfo, StringBuilder> {
    public static final AppendBookInfoFunction INSTANCE = new AppendBookInfoFunction();

    private AppendBookInfoFunction() {
    }

    @Override
    public StringBuilder apply(StringBuilder accu, BookInfo bookInfo) throws Exception {
        BookRepository.appendBookId(accu, bookInfo);
        return accu;
    }
}
