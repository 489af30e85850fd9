/*
 * Gson maps the shelf into two flat lists. Books are not nested inside groups, so a caller must
 * match each book to its group itself.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;

import java.util.List;

/**
 * 服务端书架：分组和书（书的 bookshelf.group_id 指明所在分组）。
 */
public class ShelfListResult {

    @SerializedName("book_groups")
    private List<ShelfGroupInfo> bookGroups;

    /**
     * Either list is null when its key is absent from the JSON.
     */
    @SerializedName("book_list")
    private List<BookInfo> bookList;

    public List<ShelfGroupInfo> getBookGroups() {
        return bookGroups;
    }

    public List<BookInfo> getBookList() {
        return bookList;
    }
}
