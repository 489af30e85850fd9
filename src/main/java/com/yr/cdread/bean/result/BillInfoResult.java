/*
 * Read-only response that Gson fills. The list can be null if the key is missing, and is_collect
 * defaults to false.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;

import java.util.List;

/**
 * 书单详情：书单信息、本页的书，以及当前用户是否已收藏。
 */
public class BillInfoResult {

    @SerializedName("booklist_info")
    private BookBill bookBill;

    @SerializedName("book_list")
    private List<BookInfo> bookInfoList;

    @SerializedName("is_collect")
    private boolean collect;

    public BookBill getBookBill() {
        return bookBill;
    }

    public List<BookInfo> getBookInfoList() {
        return bookInfoList;
    }

    public boolean isCollect() {
        return collect;
    }
}
