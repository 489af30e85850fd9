/*
 * Paints the book's final page into a reused page holder. Every render hides the other layouts,
 * shows lastPageLayout and the chapter name, and blanks the progress text. On the first render for
 * a given page node, it inflates a fresh end-page view and sets the update-status text from the
 * book's completion state. It also wires the shop button to the home tab and fills
 * ReaderEndRecommendView from bookCommonData's book list. The current recommendation position
 * lives in adControl.adPaddingTop, which the refresh callback, the click handler and the initial
 * setData all share. onReset empties the container remembered during render.
 */
package com.yr.cdread.activity.book.black

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qc.pudding.R
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.navigation.EventTracker
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.cdread.widget.ReaderEndRecommendView
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Maybe
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * Painter for the last page; init gives it index 0.
 */
class LastPageBlock(page: DocumentRoot.Page?) : BaseItemPainter(page) {
    /**
     * Set to lastPageLayout on the first bind. It stays null until then, so onReset before any
     * render clears nothing.
     */
    private var container: ViewGroup? = null

    init {
        setIndex(0)
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        if (holder is PageViewHolder) {
            val pageHolder = holder as PageViewHolder
            val activity = pageHolder.adControl.bookCommonData.getActivity()
            ReaderAdLayoutHelper.hideViews(
                pageHolder.blockBottom, pageHolder.blockTop, pageHolder.errorPageLayout,
                pageHolder.coverPageLayout,
                pageHolder.pageIntervalHint, pageHolder.layoutAdTextEmbedded,
                pageHolder.layoutAdPageInterval, pageHolder.layoutAdChapterEnd,
                pageHolder.pageNoPrivilegeLayout, pageHolder.noPrivilegeText,
                pageHolder.chapterNameAd, pageHolder.chapterAdInterval, pageHolder.incentiveView
            )

            pageHolder.lastPageLayout.visibility = View.VISIBLE
            pageHolder.chapterName.visibility = View.VISIBLE
            pageHolder.readProgress.text = ""
            val isNightMode = ReaderConfig.getInstance().isNightMode()
            val style = ReaderConfig.getInstance().getThemeIndex()
            // Looks up the colour for the current theme; the result is not used
            if (isNightMode) {
                activity.resources?.getColor(R.color.reader_content_color_night)
            } else if (style == 4) {
                activity.resources?.getColor(R.color.reader_content_color_dark)
            } else {
                activity.resources?.getColor(R.color.reader_content_color_light)
            }

            // Unlike AdBlock, pageNode is claimed unconditionally, so inflation happens once per
            // page-to-holder binding.
            if (pageHolder.pageNode !== parent) {
                pageHolder.pageNode = parent

                // Inflated without attaching, then added after removeAllViews, so the layout holds
                // exactly one end-page view even when the holder earlier showed another page.
                val lastPageView = LayoutInflater.from(activity)
                    .inflate(2131427410, pageHolder.lastPageLayout, false)
                container = pageHolder.lastPageLayout

                pageHolder.lastPageLayout.removeAllViews()
                pageHolder.lastPageLayout.addView(lastPageView)

                // These lookups use !! and throw if the inflated layout lacks the ids.
                val updateTv = pageHolder.lastPageLayout.findViewById<TextView>(R.id.tv_update_process)!!
                val readerEndRecommendView =
                    pageHolder.lastPageLayout.findViewById<ReaderEndRecommendView>(R.id.reader_end_recommend)!!
                pageHolder.lastPageLayout.findViewById<TextView>(R.id.tv_continue_shopping)!!.setOnClickListener {
                    MobclickAgent.onEvent(
                        activity,
                        "reader_final_go_mall_click"
                    )
                    Navigator.openHomeTab(activity)
                }

                val bookInfo = pageHolder.adControl.bookCommonData.getBookInfo()
                // A book whose process equals COMPLETE gets the first string resource; a null book
                // or any other process gets the second.
                updateTv.setText(if (bookInfo != null && bookInfo.process == BookInfo.COMPLETE) 2131689891 else 2131689892)

                // With an empty list the recommend view is hidden, and no callbacks or data are
                // set on it.
                if(pageHolder.adControl.bookCommonData.getBookInfoList().isEmpty()){
                    readerEndRecommendView.visibility = View.GONE
                }else{
                    readerEndRecommendView.visibility = View.VISIBLE
                    readerEndRecommendView.bookLis = (pageHolder.adControl.bookCommonData.getBookInfoList())
                    // Stores the reported position, then logs a show event and reports the book
                    // only when the position is inside the list. For example, with 3 books, a
                    // realIndex of 3 is stored but not reported.
                    readerEndRecommendView.refreshCallback = { realIndex ->
                        pageHolder.adControl.adPaddingTop = realIndex
                        if (pageHolder.adControl.adPaddingTop < pageHolder.adControl.bookCommonData.getBookInfoList().size){
                            EventTracker.INSTANCE.trackEvent("rec_reader_end_pager", "show", null)
                            EngineRegistry.getInstance().reportEngine.reportEvent(
                                pageHolder.adControl.bookCommonData.getBookInfoList()[pageHolder.adControl.adPaddingTop]?.id,
                                pageHolder.adControl.bookCommonData.getBookInfoList()[pageHolder.adControl.adPaddingTop]?.name,
                                2,
                                pageHolder.adControl.bookCommonData.getBookInfoList()[pageHolder.adControl.adPaddingTop]?.copyRight
                            )
                        }
                    }

                    // Opens the recommended book at the stored position, reports the click,
                    // reloads the book and resets the position to 0, so the next end page starts
                    // at the first recommendation.
                    readerEndRecommendView.onClickListener = {
                        pageHolder.adControl.bookCommonData.setBookInfo(pageHolder.adControl.bookCommonData.getBookInfoList()[pageHolder.adControl.adPaddingTop])
                        EventTracker.INSTANCE.trackEvent("rec_reader_end_pager", "click", null)
                        EngineRegistry.getInstance().reportEngine.reportEvent(
                            pageHolder.adControl.bookCommonData.getBookInfo()?.id,
                            pageHolder.adControl.bookCommonData.getBookInfo()?.name,1,
                            pageHolder.adControl.bookCommonData.getBookInfo()?.copyRight
                        )
                        pageHolder.adControl.bookCommonData.reloadBook()
                        pageHolder.adControl.adPaddingTop = 0
                    }
                    // Clamps a stale position. For example, a stored 5 with a 3-book list becomes
                    // 0 before setData reads the list.
                    if (pageHolder.adControl.adPaddingTop >= pageHolder.adControl.bookCommonData.getBookInfoList().size) {
                        pageHolder.adControl.adPaddingTop = 0
                    }

                    if (pageHolder.adControl.bookCommonData.getBookInfoList().size > 0){
                        // Restores the view to the stored position, so a re-inflated end page
                        // shows the same recommendation as before.
                        readerEndRecommendView.currentEndRecIndex = (pageHolder.adControl.adPaddingTop)
                        readerEndRecommendView.setData(pageHolder.adControl.bookCommonData.getBookInfoList()[pageHolder.adControl.adPaddingTop])
                    }
                }
            }
        }
        Matcher.of<DocumentView.Holder>(holder)
            .acceptIfInstance(PageViewHolder::class.java,
                PageHolderNoOpConsumer
            )

    }

    private object PageHolderNoOpConsumer : Functions.Consumer<PageViewHolder> {
        override fun accept(pageHolder: PageViewHolder) {}
    }

    /**
     * Removes the inflated end-page view; the holder's pageNode is not touched here.
     */
    override fun onReset() {
        Maybe.ofNullable(container).ifPresent(
            ClearViewsConsumer
        )
    }

    /**
     * Only reached through Maybe.ofNullable(container).ifPresent in onReset, with the container
     * saved during render.
     */
    private object ClearViewsConsumer : Functions.Consumer<ViewGroup?> {
        override fun accept(group: ViewGroup?) {
            group!!.removeAllViews()
        }
    }


}
