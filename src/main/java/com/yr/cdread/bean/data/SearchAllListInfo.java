/*
 * A plain holder with no JSON mapping. Callers set both fields, and bookInfo stays null until set.
 */
package com.yr.cdread.bean.data;

/**
 * 搜索结果列表的一项：type 为列表项类型（0 为书），书类型的项带 bookInfo。
 */
public class SearchAllListInfo {

    private int type;

    private BookInfo bookInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
