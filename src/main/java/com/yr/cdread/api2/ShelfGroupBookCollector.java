package com.yr.cdread.api2;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;

import java.util.ArrayList;

/**
 * Reducer bound to one group: adds each book recorded under the group and returns the same list,
 * which is mutated in place rather than copied.
 */
public final class ShelfGroupBookCollector implements io.reactivex.functions.BiFunction {
    private final ShelfGroupInfo group;

    public ShelfGroupBookCollector(ShelfGroupInfo group) {
        this.group = group;
    }

    @Override
    public final Object apply(Object booksObject, Object book) throws Exception {
        ShelfGroupInfo group = this.group;
        ArrayList books = (ArrayList) booksObject;
        if (com.yr.corelib.util.ObjectUtils.equal(((BookInfo) book).getShelfRecord().getGroupId(), group.getId())) books.add(book);
        return books;
    }
}
