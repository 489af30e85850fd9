package com.yr.cdread.vm;

import com.yr.cdread.bean.data.ShelfInfo;

import io.reactivex.functions.BiFunction;

import java.util.HashMap;

/**
 * Reducer that puts single-book entries into a map keyed by book id; a repeated id replaces the
 * earlier entry. Entries must carry a book, because getBookInfo() is dereferenced.
 */
public final class ShelfInfoMapCollector implements BiFunction<HashMap<String, ShelfInfo>, ShelfInfo, HashMap<String, ShelfInfo>> {

    /**
     * A collector that adds all shelf-books to a map
     * Container: {@link HashMap}, key: {@link BookInfo#getId()}, value {@link ShelfInfo}
     */
    public static final ShelfInfoMapCollector INSTANCE = new ShelfInfoMapCollector();

    private ShelfInfoMapCollector() {}

    @Override
    public HashMap<String, ShelfInfo> apply(HashMap<String, ShelfInfo> shelfInfoMap, ShelfInfo shelfInfo) throws Exception {
        shelfInfoMap.put(shelfInfo.getBookInfo().getId(), shelfInfo);
        return shelfInfoMap;

    }
}
