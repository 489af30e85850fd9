package com.yr.cdread.activity.book

import com.yr.cdread.dao.bean.BookMark
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Maybe
import com.yr.readerlibrary.reader.DocumentRoot.Page
import io.reactivex.Observable

/**
 * flag is passed through unchanged to BaseReaderActivity.handleBookMark for any bookmark found on
 * the page.
 */
class PageBookMarkHandler(internal val activity: BaseReaderActivity, internal val flag: Boolean) : Functions.Consumer<Page> {

    /**
     * BookMarkConsumer runs only when a bookmark comes back. When no bookmark lies on the page,
     * nothing is handled.
     */
    override fun accept(page: Page) {

        // Picks a bookmark of the current chapter that lies within this page, if any
        Maybe.ofNullable(Observable.fromIterable(activity.bookMarks)
            .filter(BookMarkInPageFilter(this, page))
            .map<BookMark>(BookMarkMapper)
            .blockingFirst(null)).ifPresent(BookMarkConsumer(this))

    }

}
