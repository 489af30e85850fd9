/*
 * Keeps only bookmarks that lie on the given page of the activity's current chapter.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.dao.bean.BookMark
import com.yr.readerlibrary.reader.DocumentRoot.Page
import io.reactivex.functions.Predicate

class BookMarkInPageFilter(private val handler: PageBookMarkHandler, private val page: Page) : Predicate<BookMark?> {

    override fun test(mark: BookMark): Boolean {

        // The offset range is half-open: startIndex 100 and endIndex 200 accept offsets 100 to
        // 199.
        return mark!!.chapterOffset >= page.startIndex && mark.chapterOffset < page.endIndex && mark.chapterIndex == handler.activity.currentChapterIndex

    }

}
