/*
 * Paints a holder by only hiding the page-interval, top block, cover, error, ad and last-page
 * layouts; blockBottom, incentiveView and the reader chrome keep their current visibility, and it
 * sets no index.
 */
package com.yr.cdread.activity.book.black

import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

class ResetPainter(page: DocumentRoot.Page?) : BaseItemPainter(page) {

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        (holder as? PageViewHolder)?.apply {
            ReaderAdLayoutHelper.hideViews(pageIntervalHint, layoutAdPageInterval, blockTop, coverPageLayout,
                    errorPageLayout, layoutAdTextEmbedded, layoutAdChapterEnd, lastPageLayout,
                    pageNoPrivilegeLayout, noPrivilegeText, chapterNameAd, chapterAdInterval)
        }
    }
}
