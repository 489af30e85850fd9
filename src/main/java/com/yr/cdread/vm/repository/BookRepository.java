/*
 * Declares one operation that takes a list of BookInfo and returns an RxJava Observable of
 * BookInfo.
 */
package com.yr.cdread.vm.repository;

import com.yr.cdread.bean.data.BookInfo;

import io.reactivex.Observable;

import java.util.List;

/**
 * 书籍数据源：保存书籍信息并逐本发出
 */
public interface BookRepository {

    Observable<BookInfo> updateBookList(List<BookInfo> bookInfoList);
}
