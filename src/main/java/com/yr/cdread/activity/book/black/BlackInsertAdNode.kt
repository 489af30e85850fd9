/*
 * A page item that turns a reader page into an interval ad page. Each render hides the other page
 * views, shows the interval layout and shows the reward-video hint only when a reward video can be
 * shown. The first time a new page reaches a holder while TimerManager is idle, it picks the
 * translate, try-mode or normal insert config and runs it through NonEmptySourceFilter into
 * AdInfoConsumer. The presenter is created once per node, bound to the activity lifecycle, and
 * onReset detaches it and closes its ad.
 */
package com.yr.cdread.activity.book.black

import android.graphics.Paint
import android.view.View
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.navigation.TimerManager
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.common.ad.ADPresenter
import com.yr.corelib.util.Result
import com.yr.readerlibrary.reader.DocumentView
import com.yr.readerlibrary.reader.DocumentRoot.Page

class BlackInsertAdNode(page: Page?, private val tryMode: Boolean): BaseItemPainter(page) {

    /**
     * Kept from the last render so onReset can unregister the presenter from the same manager.
     */
    private var readerActivity: ReaderAdManager? = null
    private var adPresenter: ADPresenter? = null

    init {
       index = 0
    }
    /**
     * Only PageViewHolder holders get any ad work; other holders get just the base render.
     */
    override fun render(holder: DocumentView.Holder) {
        super.render(holder)

        if (holder is PageViewHolder){
            // Created lazily and reused across renders and resets, so the lifecycle observer is
            // added once per node.
            if (adPresenter == null){

                adPresenter = ADPresenter(holder.adControl.bookCommonData.activity)
                holder.adControl.bookCommonData.activity.lifecycle.addObserver(adPresenter!!)
            }
            readerActivity = holder.adControl
            ReaderAdLayoutHelper.hideViews(
                holder.blockTop, holder.blockBottom, holder.errorPageLayout,
                holder.layoutAdTextEmbedded, holder.readProgress, holder.layoutAdChapterEnd,
                holder.lastPageLayout, holder.coverPageLayout, holder.pageNoPrivilegeLayout,
                holder.enjoyIcon, holder.chapterNameAd, holder.chapterAdInterval,
                holder.pageIntervalHint
            )
            holder.chapterName.visibility = View.GONE

            // Requested before canShowRewardVideo is checked below.
            holder.adControl.loadRewardVideo(false)

            holder.pageIntervalHint.visibility = View.VISIBLE


            if (holder.adControl.canShowRewardVideo()) {
                holder.incentiveView.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
                holder.incentiveView.paint.isAntiAlias = true //抗锯齿
                holder.incentiveView.visibility = View.VISIBLE
                holder.incentiveView.text = "看视频送书券 >"
            } else {
                holder.incentiveView.visibility = View.GONE
            }


            ReaderAdLayoutHelper.showViews(holder.layoutAdPageInterval)
            // The ad loads once per page bound to a holder. A render with the same page skips it,
            // and the cast throws if parent is not a Page.
            if (holder.pageNode != parent as Page) {

                val timerManager = TimerManager.getInstance()
                // While the timer runs, pageNode is left unchanged, so a later render of the same
                // page can still load the ad.
                if (!timerManager.isRunning()) {
                    holder.pageNode = parent as Page

                    // Translation books take priority; only non-translation books consult tryMode.
                    // Both getInstance and getCommonADConfig must be non-null here.
                    val readerADConfig = if (holder.adControl.bookCommonData.bookInfo?.isTranslate() == true) {
                        AppContext.getInstance()!!.getCommonADConfig()!!.readerTransInsterADInfo
                    } else {
                        if (tryMode) {
                            AppContext.getInstance()!!.getCommonADConfig()!!.tryModeReaderInsert
                        } else {
                            AppContext.getInstance()!!.getCommonADConfig()!!.readerInsertADInfo
                        }
                    }
                    // The config is wrapped by AdInfoSupplier, checked by NonEmptySourceFilter and
                    // handed to AdInfoConsumer, which uses this node's presenter.
                    Result.from(AdInfoSupplier(readerADConfig))
                            .filter(NonEmptySourceFilter)
                            .forEach(AdInfoConsumer(holder, this, holder = holder))
                    holder.vipInfoLayout.setOnClickListener {
                        MobclickAgent.onEvent(holder.adControl.bookCommonData.activity, "reader_page_interval_dredge_click")
                        Navigator.openSuperCharge(holder.adControl.bookCommonData.activity, "会员横幅", 2)
                    }
                }
            }
        }
    }
    /**
     * An ad page with a previous page reports that page's progress, so the reading progress does
     * not move on the ad.
     */
    override fun getProgress(): Double {
        if ((parent as Page).previous == null) {
            return super.getProgress()
        } else {
            return ((parent as Page).previous as Page).progress
        }
    }
    fun getAdPresenter(): ADPresenter? {
        return adPresenter
    }

    /**
     * The presenter reference stays set, so the next render reuses it instead of creating a new
     * one.
     */
    override fun onReset() {
        adPresenter?.let {
            readerActivity?.removePresenter(it)
            it.closeAD()

        }
    }
}
