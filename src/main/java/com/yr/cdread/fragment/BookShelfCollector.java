/*
 * Folds BookInfo items into a HashMap keyed by book id, as an RxJava BiFunction accumulator; it
 * mutates and returns the same map, and a repeated id keeps the latest book.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.data.BookInfo;

import io.reactivex.functions.BiFunction;

import java.util.HashMap;

public final class BookShelfCollector implements BiFunction {
    public static final BookShelfCollector INSTANCE = new BookShelfCollector();

    private BookShelfCollector() {
    }

    @Override
    public final Object apply(Object mapObject, Object bookObject) throws Exception {
        HashMap map = (HashMap) mapObject;
        map.put(((BookInfo) bookObject).getId(), bookObject);
        return map;
    }
}
