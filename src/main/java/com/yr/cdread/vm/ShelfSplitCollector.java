/*
 * Reducer that flattens shelf entries into one book list and, as a side effect, records where each
 * book came from. Single-book entries go into the first map by book id, with the whole entry as
 * the value. Books inside a group go into the second map by book id. Entries of any other type add
 * nothing to the list or the maps.
 */
package com.yr.cdread.vm;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.corelib.util.Lists;

import io.reactivex.functions.BiFunction;

import java.util.LinkedList;
import java.util.Map;

public final class ShelfSplitCollector implements BiFunction<LinkedList<BookInfo>, ShelfInfo, LinkedList<BookInfo>> {
    private final Map<String, ShelfInfo> localShelfInfoMap;
    private final Map<String, BookInfo> groupBookMap;

    public ShelfSplitCollector(Map<String, ShelfInfo> localShelfInfoMap, Map<String, BookInfo> groupBookMap) {
        this.localShelfInfoMap = localShelfInfoMap;
        this.groupBookMap = groupBookMap;
    }

    @Override
    public LinkedList<BookInfo> apply(LinkedList<BookInfo> bookInfoList, ShelfInfo shelfInfo) throws Exception {
        if (shelfInfo.getType() == ShelfInfo.TYPE_BOOK) {
            localShelfInfoMap.put(shelfInfo.getBookInfo().getId(), shelfInfo);
            bookInfoList.add(shelfInfo.getBookInfo());
        } else if (shelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
            // A later book with the same id replaces an earlier one in either map.
            Lists.forEach(shelfInfo.getGroupInfo().getBookInfoList(), bookInfo -> groupBookMap.put(bookInfo.getId(), bookInfo));
            bookInfoList.addAll(shelfInfo.getGroupInfo().getBookInfoList());
        }

        return bookInfoList;
    }
}
