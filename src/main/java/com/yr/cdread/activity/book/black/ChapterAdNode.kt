/*
 * Paints the chapter-insert ad page of the reader. render lazily creates one ADPresenter per node
 * and binds it to the activity lifecycle. It hides the page's other layouts and shows the chapter
 * ad views. The first time a holder shows this page, render loads the insert config through
 * ChapterAdSupplier, filters it with HasSourcesPredicate and passes it to ChapterAdConsumer.
 * onReset closes the ad, and the page's progress is taken from the page before it.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.navigation.TimerManager
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.common.ad.ADPresenter
import com.yr.corelib.util.Result
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * 章节插屏广告
 */
class ChapterAdNode(page: DocumentRoot.Page?) : BaseItemPainter(page) {
    //插屏广告控制器
    var presenter: ADPresenter? = null
        /**
         * Only this node assigns the presenter. ChapterAdConsumer reads it and does nothing while
         * it is null.
         */
        private set

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        if (holder is PageViewHolder) {
            if (presenter == null) {
                // The null check keeps one presenter per node, so it is added as a lifecycle
                // observer only once.
                presenter =
                    ADPresenter(holder.adControl.bookCommonData.activity)
                holder.adControl.bookCommonData.activity.lifecycle
                    .addObserver(presenter!!)
            }
            //初始化章节页面广告状态
            ReaderAdLayoutHelper.hideViews(
                holder.blockTop, holder.blockBottom,
                holder.errorPageLayout, holder.layoutAdTextEmbedded, holder.readProgress,
                holder.layoutAdChapterEnd, holder.lastPageLayout,holder.coverPageLayout,
                holder.pageNoPrivilegeLayout, holder.noPrivilegeText,
                holder.pageIntervalHint, holder.layoutAdPageInterval,
                holder.incentiveView
            )
            //初始化插屏广告
            ReaderAdLayoutHelper.showViews(
                holder.chapterNameAd, holder.chapterAdInterval, holder.chapterName
            )
            holder.pageIntervalHint.setVisibility(View.VISIBLE)
            // The reference comparison lets a holder that already shows this page skip reloading
            // the ad on repeated renders.
            if (holder.pageNode !== parent) {
                val timerManager = TimerManager.getInstance()
                // While the timer runs, render returns before pageNode is set, so a later render
                // retries the load. On this pass the interval and top-banner click listeners below
                // are not set either.
                if (timerManager.isRunning()) {
                    return
                }
                holder.pageNode = parent
                Result.from(ChapterAdSupplier).filter(HasSourcesPredicate)
                    .forEach(
                        ChapterAdConsumer(
                            holder,
                            this,
                            holder
                        )
                    )
                holder.chapterAdInterval.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Navigator.openSuperCharge(
                            holder.adControl.bookCommonData.activity,
                            "会员底图",
                            2
                        )
                    }
                })
            }
            holder.chapterAdTopBannerVip
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        Navigator.openSuperCharge(
                            holder.adControl.bookCommonData.activity,
                            "会员横幅",
                            2
                        )
                    }
                })
        }
    }

    /**
     * Reports the previous page's progress when a previous page exists, so the ad page matches the
     * page before it. A page with no predecessor falls back to the base calculation.
     */
    override fun getProgress(): Double {
        val page = parent as DocumentRoot.Page
        return if (page.previous == null) {
            super.getProgress()
        } else {
            (parent as DocumentRoot.Page).previous!!.progress
        }
    }

    override fun onReset() {
        if (presenter != null) {
            presenter!!.closeAD()
        }
    }

    /**
     * Every new node starts with its inherited index set to 0.
     */
    init {
        index = 0
    }
}
