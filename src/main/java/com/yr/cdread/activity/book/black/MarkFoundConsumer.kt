/*
 * Shows the page-top bookmark flag whenever a bookmark arrives, ignoring its contents; the holder
 * must be a PageViewHolder or the cast throws.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import com.yr.cdread.dao.bean.BookMark
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentView

internal class MarkFoundConsumer(private val holder: DocumentView.Holder) : Functions.Consumer<BookMark> {

    override fun accept(t: BookMark?) {
        (holder as PageViewHolder).pageTopMarkFlag.visibility = View.VISIBLE
    }
}
