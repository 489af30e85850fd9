/*
 * Copies a shelf time onto a book: it looks up the book's id in the map given at construction and,
 * on a hit, overwrites the book's time in place. A miss leaves the book unchanged.
 */
package com.yr.cdread.vm;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Functions.Function;

import java.util.Map;

public final class BookTimeSyncFunction implements Function<BookInfo, BookInfo> {

    private final Map<String, BookInfo> shelfInfoMap;

    public BookTimeSyncFunction(Map<String, BookInfo> shelfInfoMap) {
        this.shelfInfoMap = shelfInfoMap;
    }

    @Override
    public BookInfo apply(BookInfo bookInfo) {
        Maybe.ofNullable(shelfInfoMap.get(bookInfo.getId()))
                .ifPresent(shelfBookInfo -> {
                    bookInfo.setTime(shelfBookInfo.getTime());
                });
        return bookInfo;
    }
}
