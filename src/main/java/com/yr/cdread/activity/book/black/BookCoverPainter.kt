package com.yr.cdread.activity.book.black

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.yr.cdread.R
import com.yr.cdread.activity.book.BookReaderView
import com.yr.cdread.network.FontUtils
import com.yr.cdread.network.CoverImageOptions
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.Result
import com.yr.corelib.util.ViewOptional
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

class BookCoverPainter(page: DocumentRoot.Page?) : BaseItemPainter(page) {
    /**
     * Built once per painter and reused for every cover load.
     */
    private val coverOption: RequestOptions = CoverImageOptions.coverOptions(5, 0)

    /**
     * Stays null until render runs with a PageViewHolder; onReset skips clearing in that case.
     */
    private var coverGroup: ViewGroup? = null

    init {
        setIndex(0)
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        (holder as? PageViewHolder)?.apply {
            val bookView = adControl.bookCommonData
            ReaderAdLayoutHelper.hideViews(blockBottom, blockTop, errorPageLayout, layoutAdTextEmbedded, readProgress,
                    time, batteryIcon, batteryEnd, pageIntervalHint, layoutAdPageInterval, layoutAdChapterEnd,
                    lastPageLayout, pageNoPrivilegeLayout, noPrivilegeText, chapterNameAd, chapterAdInterval,
                    incentiveView)
            coverGroup = coverPageLayout
            coverPageLayout.setVisibility(View.VISIBLE)
            // When true, the name/author block is shown; when false, it is set to GONE.
            val rawExpanded = ReaderConfig.getInstance().isNightMode()
            val swapAuthorAndCopyRight = ReaderConfig.getInstance().getThemeIndex() == 4

            // Only rebuild the cover when this holder is showing a different page
            if (pageNode !== parent) {
                pageNode = parent
                // inflate below attaches to coverPageLayout, so without this clear each page
                // change would stack another copy of the cover layout.
                coverPageLayout.removeAllViews()
                LayoutInflater.from(bookView.activity)
                        .inflate(R.layout.view_cover_page, coverPageLayout, true)
                        .findViewById<ImageView>(R.id.iv_book_cover)!!
                        .run {
                            Glide.with(this).load(bookView.bookInfo?.cover).apply(coverOption).transition(DrawableTransitionOptions.withCrossFade()).into(this)
                        }
                ViewOptional.find<View>(coverPageLayout, R.id.fl_book_name_author).ifPresent(VisibilityConsumer(rawExpanded))
                ViewOptional.findView(coverPageLayout, R.id.tv_book_name, TextView::class.java).ifPresent(TitleBinder(bookView, rawExpanded, swapAuthorAndCopyRight))
                ViewOptional.findView(coverPageLayout, R.id.tv_author, TextView::class.java).ifPresent(AuthorBinder(bookView, rawExpanded, swapAuthorAndCopyRight))
                ViewOptional.find<View>(coverPageLayout, R.id.tv_copyright_landscape).ifPresent(SelectedConsumer(rawExpanded, swapAuthorAndCopyRight))
            }
        }
        return
    }

    override fun onReset() {
        // ClearChildrenConsumer is only reached through this call with a non-null coverGroup,
        // which keeps its non-null assertion from failing.
        Maybe.ofNullable(coverGroup).ifPresent(ClearChildrenConsumer)
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden block takes no layout space.
     */
    private class VisibilityConsumer internal constructor(private val visible: Boolean) : Functions.Consumer<View> {

        override fun accept(view: View) {
            view.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    private class TitleBinder internal constructor(private val bookView: BookReaderView, private val selectedFirst: Boolean,
                                                   private val selectedSecond: Boolean) : Functions.Consumer<TextView> {

        override fun accept(tvBookName: TextView) {
            // The typeface is fetched from FontUtils each time a title is bound, not cached by the
            // painter.
            Result.from(TypefaceSupplier).forEach(TypefaceConsumer(tvBookName))
            // TextView treats a null text as empty, so a missing bookInfo or name leaves the title
            // blank.
            tvBookName.setText(bookView.bookInfo?.name)
            tvBookName.setSelected(selectedFirst || selectedSecond)
        }

        private object TypefaceSupplier : Functions.Supplier<Typeface> {

            override fun get(): Typeface {
                return FontUtils.getTypeface()
            }
        }

        private class TypefaceConsumer internal constructor(private val textView: TextView) : Functions.Consumer<Typeface> {

            override fun accept(typeface: Typeface?) {
                textView.setTypeface(typeface)
            }
        }
    }

    private class AuthorBinder internal constructor(private val bookView: BookReaderView, private val selectedFirst: Boolean,
                                                    private val selectedSecond: Boolean) : Functions.Consumer<TextView> {

        override fun accept(tvAuthorName: TextView) {
            // The author is passed as the argument of the book_author_format string resource
            // rather than set directly.
            tvAuthorName.setText(bookView.activity.getString(R.string.book_author_format, bookView.bookInfo?.author))
            tvAuthorName.setSelected(selectedFirst || selectedSecond)
        }
    }

    private class SelectedConsumer internal constructor(private val selectedFirst: Boolean,
                                                        private val selectedSecond: Boolean) : Functions.Consumer<View> {

        override fun accept(tvCopyRight: View) {
            tvCopyRight.setSelected(selectedFirst || selectedSecond)
        }
    }

    private object ClearChildrenConsumer : Functions.Consumer<ViewGroup?> {

        override fun accept(group: ViewGroup?) {
            group!!.removeAllViews()
        }
    }

}
