package com.yr.cdread.fragment;

import com.yr.cdread.bean.data.BookInfo;

import io.reactivex.c0.c_2;

import java.util.HashMap;

public final class BookShelfCollector implements c_2 {
    public static final BookShelfCollector INSTANCE = new BookShelfCollector();

    private BookShelfCollector() {
    }

    @Override
    public final Object a(Object mapObject, Object bookObject) throws Exception {
        HashMap map = (HashMap) mapObject;
        BookShelfFragment.addToBookMap(map, (BookInfo) bookObject);
        return map;
    }
}
