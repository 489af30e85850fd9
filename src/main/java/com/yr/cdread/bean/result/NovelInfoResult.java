/*
 * Gson maps the book-detail response onto one BookInfo and six lists of related books and book
 * lists. Getters return the stored objects directly, and any field whose key is missing stays
 * null.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;

import java.util.List;

/**
 * 图书信息请求得到的结果
 *
 */
public class NovelInfoResult {
    /**
     * The main book record, filled from "info".
     */
    @SerializedName("info")
    private BookInfo info;
    /**
     * Filled from "recommend"; null if the key is absent.
     */
    @SerializedName("recommend")
    private List<BookInfo> recommend;
    @SerializedName("other_read_books")
    private List<BookInfo> othersReadBooks; //其他人读了，还读了
    /**
     * Filled from "read_end_recommend"; null if the key is absent.
     */
    @SerializedName("read_end_recommend")
    private List<BookInfo> readEndRecommend;
    /**
     * Filled from "strong_recommend_books"; null if the key is absent.
     */
    @SerializedName("strong_recommend_books")
    private List<BookInfo> strongRecommendBooks;
    /**
     * Filled from "author_novels"; null if the key is absent.
     */
    @SerializedName("author_novels")
    private List<BookInfo> authorNovels;
    /**
     * Holds BookBill items rather than BookInfo, filled from "booklist_data".
     */
    @SerializedName("booklist_data")
    private List<BookBill> bookBillList;

    /**
     * Returns the list as stored, without a copy; changes made to it show in this object.
     */
    public List<BookInfo> getAuthorNovels() {
        return authorNovels;
    }

    public List<BookBill> getBookBillList() {
        return bookBillList;
    }

    public BookInfo getInfo() {
        return info;
    }

    public List<BookInfo> getOthersReadBooks() {
        return othersReadBooks;
    }

    public List<BookInfo> getReadEndRecommend() {
        return readEndRecommend;
    }

    public List<BookInfo> getRecommend() {
        return recommend;
    }

    public List<BookInfo> getStrongRecommendBooks() {
        return strongRecommendBooks;
    }

    public void setAuthorNovels(List<BookInfo> authorNovels) {
        this.authorNovels = authorNovels;
    }

    public void setBookBillList(List<BookBill> bookBillList) {
        this.bookBillList = bookBillList;
    }

    public void setInfo(BookInfo info) {
        this.info = info;
    }

    public void setOthersReadBooks(List<BookInfo> othersReadBooks) {
        this.othersReadBooks = othersReadBooks;
    }

    public void setReadEndRecommend(List<BookInfo> readEndRecommend) {
        this.readEndRecommend = readEndRecommend;
    }

    public void setRecommend(List<BookInfo> recommend) {
        this.recommend = recommend;
    }

    public void setStrongRecommendBooks(List<BookInfo> strongRecommendBooks) {
        this.strongRecommendBooks = strongRecommendBooks;
    }
}
