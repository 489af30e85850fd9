/*
 * Inflates one item_reader_page view per holder and fills it from a page's blocks. Binding sends
 * every block through BlockSpanConsumer, which collects text into a top and a bottom SpanUtils
 * builder. Both builders are committed with create() only after the loop has finished.
 */
package com.yr.cdread.activity.book

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SpanUtils
import com.yr.cdread.R
import com.yr.cdread.activity.book.black.PageViewHolder
import com.yr.corelib.util.Lists
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

class PageBlockAdapter(internal val activity: BookLayoutActivity) : DocumentView.Adapter<PageViewHolder>() {
    override fun createHolder(parent: ViewGroup): PageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_reader_page, parent, false)
        val tips = activity.readerAdManager
        return PageViewHolder(itemView, tips)
    }

    override fun bindPage(holder: PageViewHolder?, page: DocumentRoot.Page) {
        // Binding is skipped once the activity is destroyed, so the holder keeps whatever it
        // showed before.
        if (!activity.isDestroyed) {
            val utils = SpanUtils.with(holder?.blockTop)
            val utils1 = SpanUtils.with(holder?.blockBottom)

            Lists.forEach<DocumentRoot.PageRenderer>(page.children, BlockSpanConsumer(this, holder, utils, utils1))

            // When no block on the page is a VipBuyPageController, the no-privilege text is hidden
            // and its layout is emptied.
            if (Lists.firstOrDefault(page.children, TextBlockFilter, null) == null) {
                holder?.noPrivilegeText?.visibility = View.GONE
                holder?.pageNoPrivilegeLayout?.removeAllViews()
            }
            utils.create()
            utils1.create()
        }
    }

}
