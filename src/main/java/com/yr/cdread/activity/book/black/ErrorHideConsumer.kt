/*
 * Hides the page-top bookmark flag on any exception it receives; the holder must be a
 * PageViewHolder or the cast throws.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentView

internal class ErrorHideConsumer(private val holder: DocumentView.Holder) : Functions.Consumer<Exception> {

    override fun accept(t: Exception?) {
        (holder as PageViewHolder).pageTopMarkFlag.visibility = View.GONE
    }
}
