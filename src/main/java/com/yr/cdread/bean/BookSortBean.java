/*
 * The item type is fixed when the object is built. The book is attached afterwards through the
 * setter and stays null until then.
 */
package com.yr.cdread.bean;

import com.yr.cdread.bean.data.BookInfo;

/**
 * 分类书单列表的一项：type 0 为书，1 为底部“加载更多/没有更多”，2 为顶部筛选。
 */
public class BookSortBean {

    private final int type;

    private BookInfo bookInfo;

    public BookSortBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
