package com.yr.cdread.api2;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;

import java.util.ArrayList;

/**
 * Reducer bound to one group: adds each book through ShelfSyncService and returns the same list,
 * which is mutated in place rather than copied.
 */
public final class ShelfGroupBookCollector implements io.reactivex.c0.c_2 {
    private final ShelfGroupInfo group;

    public ShelfGroupBookCollector(ShelfGroupInfo group) {
        this.group = group;
    }

    @Override
    public final Object a(Object booksObject, Object book) throws Exception {
        ShelfGroupInfo group = this.group;
        ArrayList books = (ArrayList) booksObject;
        ShelfSyncService.access$3200(group, books, (BookInfo) book);
        return books;
    }
}
