/*
 * Paints a page holder as an embedded ad page. It shows the ad-text layout and chapter name and
 * hides the other page layouts. When the holder moves to a different page, it fills the ad
 * container with a full-size ImageView that Glide loads imageUrl into, with centre crop and a
 * placeholder. render creates an ADPresenter lazily and records the holder's adControl, and
 * onReset uses both to detach and close that presenter.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yr.cdread.R
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.navigation.ReadFlagStore
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.common.ad.ADPresenter
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

class AdPainter(page: DocumentRoot.Page?, private val imageUrl: String) : BaseItemPainter(page) {
    private var adPresenter: ADPresenter? = null
    private var bookHolder: ReaderAdManager? = null

    init {
        // BookCoverPainter and ErrorPainter pass 0 here, and ResetPainter does not call setIndex.
        setIndex(1)
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        (holder as? PageViewHolder)?.apply {
            // The presenter is created once per painter and reused on later renders, so onReset
            // closes the same instance that render made.
            if (adPresenter == null) {
                adPresenter = ADPresenter(adControl.bookCommonData.activity)
            }
            bookHolder = adControl
            layoutAdTextEmbedded.setVisibility(View.VISIBLE)
            chapterName.setVisibility(View.VISIBLE)
            ReaderAdLayoutHelper.hideViews(errorPageLayout, layoutAdChapterEnd, layoutAdPageInterval, lastPageLayout,
                    coverPageLayout, pageNoPrivilegeLayout, noPrivilegeText, pageIntervalHint, incentiveView)
            // This is an identity check, so repeated renders of the same page keep the image
            // already loaded instead of loading it again.
            if (pageNode !== parent) {
                // While the ReadFlagStore flag is set, pageNode is left unchanged, so a later
                // render of this page tries again.
                if (!ReadFlagStore.getInstance().hasFlagOne()) {
                    pageNode = parent
                    val imageView = ImageView(adControl.bookCommonData.activity)
                    imageView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    val container = layoutAdTextEmbedded.findViewById<ViewGroup>(R.id.fl_ad_container)
                    // If the layout has no fl_ad_container, nothing is added to the view tree.
                    container?.let {
                        it.setVisibility(View.VISIBLE)
                        // Clearing first leaves exactly one image in the container, removing the
                        // previous page's image.
                        it.removeAllViews()
                        it.addView(imageView)
                    }
                    Glide.with(adControl.bookCommonData.activity).load(imageUrl).apply(RequestOptions().centerCrop().placeholder(R.drawable.bg_corner_default)).into(imageView)
                }
            }
        }
        return
    }

    override fun onReset() {
        // If render never ran with a PageViewHolder, adPresenter is null and nothing happens here.
        adPresenter?.run {
            // bookHolder is the adControl from the most recent render; if it is null, removal is
            // skipped but closeAD still runs.
            bookHolder?.removePresenter(this)
            closeAD()
        }
    }
}
