package com.yr.cdread.vm;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;

import io.reactivex.functions.BiFunction;

import java.util.LinkedList;

/**
 * Reducer that flattens shelf entries into books. A single entry adds its book unless the book's
 * type equals the excluded string, and a group adds all its books. Any other type adds nothing.
 */
public final class ShelfBookListCollector implements BiFunction<LinkedList<BookInfo>, ShelfInfo, LinkedList<BookInfo>> {

    /**
     * A collector that adds all shelf-books to a list
     * Container: {@link LinkedList}, Input: {@link ShelfInfo}
     */
    public static final ShelfBookListCollector INSTANCE = new ShelfBookListCollector();

    private ShelfBookListCollector() {}

    @Override
    public LinkedList<BookInfo> apply(LinkedList<BookInfo> bookList, ShelfInfo info) throws Exception {
        if (info.getType() == ShelfInfo.TYPE_BOOK
                && !"\u672c\u5730\u6587\u4ef6".equals(info.getBookInfo().getType())) {
            // Local-file books are not collected
            bookList.add(info.getBookInfo());
        } else if (info.getType() == ShelfInfo.TYPE_GROUP) {
            bookList.addAll(info.getGroupInfo().getBookInfoList());
        }

        return bookList;
    }
}
