/*
 * Passes a bookmark found on the current page to BaseReaderActivity.handleBookMark, with the
 * handler's activity and flag.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.dao.bean.BookMark
import com.yr.corelib.util.Functions

class BookMarkConsumer(private val handler: PageBookMarkHandler) : Functions.Consumer<BookMark> {

    override fun accept(bookMark: BookMark) {

        BaseReaderActivity.handleBookMark(handler.activity, bookMark, handler.flag)

    }

}
