/*
 * Reduce step that turns filtered shelf entries into one flat BookInfo list for refreshShelf's
 * status request. A book entry is appended when its id is all digits, and a group entry appends
 * all of its books; other types leave the list unchanged.
 */
package com.yr.cdread

import android.text.TextUtils
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.data.ShelfGroupInfo
import com.yr.cdread.bean.data.ShelfInfo
import io.reactivex.functions.BiFunction

object ShelfBookCollector : BiFunction<ArrayList<BookInfo>, ShelfInfo?, ArrayList<BookInfo>> {
    override fun apply(bookResults: ArrayList<BookInfo>, shelfInfo: ShelfInfo): ArrayList<BookInfo> {
        return collectBookInfo(bookResults, shelfInfo)
    }

    private fun collectBookInfo(
            bookResults: ArrayList<BookInfo>,
            shelfInfo: ShelfInfo
    ): ArrayList<BookInfo> {
        if (shelfInfo.type == ShelfInfo.TYPE_BOOK) {
            val book: BookInfo? = shelfInfo.bookInfo
            // Example: id "123" is added, while id "abc" is skipped, because a book entry never
            // matches TYPE_GROUP. TextUtils.isDigitsOnly accepts the empty string, so an empty id
            // is added.
            if (TextUtils.isDigitsOnly(book!!.id)) {
                bookResults.add(shelfInfo.bookInfo)
                return bookResults
            }
        }
        if (shelfInfo.type == ShelfInfo.TYPE_GROUP) {
            val folder: ShelfGroupInfo? = shelfInfo.groupInfo
            bookResults.addAll(folder!!.bookInfoList)
        }
        return bookResults
    }
}
