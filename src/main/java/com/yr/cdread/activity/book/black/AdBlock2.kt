/*
 * Shows an ad embedded in the reader's body text on a page, and puts a membership promo view in
 * its place when that ad is closed or ends. render first lets BaseItemPainter draw the bottom bar,
 * because index is 1, then shows the embedded ad layout and hides the page's other layouts. A
 * lazily created ADPresenter, tied to the activity lifecycle, is set up again and asked to show an
 * ad only when the holder moves to a new page and TimerManager is not running. The presenter is
 * registered with the holder's ReaderAdManager, and onReset later unregisters it from that same
 * manager and closes the ad.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import android.view.ViewGroup
import com.qq.e.R
import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.navigation.TimerManager
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.common.ad.ADListener
import com.yr.common.ad.ADPosition
import com.yr.common.ad.ADPresenter
import com.yr.common.ad.facade.ADFacade
import com.yr.common.ad.strategy.ADStrategyFactory
import com.yr.common.ad.view.AbovePicBelowTextAdView
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Result
import com.yr.corelib.util.Matcher
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * 阅读器正文内嵌广告
 *
 * @param page 所属Page
 */
class AdBlock2(page: DocumentRoot.Page?, val tryMode: Boolean) : BaseItemPainter(page) {

    /**
     * Created on the first render with a PageViewHolder and reused by later renders; only this
     * class can replace it.
     */
    var adPresenter: ADPresenter? = null
        private set

    /**
     * Manager of the holder rendered last, kept so onReset unregisters the presenter from the same
     * manager it was added to.
     */
    private var adControl: ReaderAdManager? = null

    init {
        // A non-zero index makes BaseItemPainter.render take its bottom-layout branch, which only
        // sets the VIP enjoy icon.
        index = 1
    }

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        if (holder is PageViewHolder) {
            // The presenter is added as a lifecycle observer only once, when it is created, so
            // repeat renders don't register it again.
            if (adPresenter == null) {
                adPresenter = ADPresenter(holder.adControl.bookCommonData.activity)
                holder.adControl.bookCommonData.activity.lifecycle.addObserver(adPresenter!!)
            }

            adControl = holder.adControl

            holder.layoutAdTextEmbedded.visibility = View.VISIBLE
            holder.chapterName.visibility = View.VISIBLE
            // Only one kind of page content is visible at a time, so every other layout this
            // holder can show is hidden here.
            ReaderAdLayoutHelper.hideViews(
                    holder.errorPageLayout,
                    holder.layoutAdChapterEnd,
                    holder.layoutAdPageInterval,
                    holder.lastPageLayout,
                    holder.coverPageLayout,
                    holder.pageNoPrivilegeLayout,
                    holder.noPrivilegeText,
                    holder.pageIntervalHint,
                    holder.incentiveView
            )

            // The ad is requested only when this holder was last bound to another page; rendering
            // the same page again keeps the current ad.
            if (holder.pageNode != parent as DocumentRoot.Page) {
                // While TimerManager runs, pageNode is left unchanged, so a later render of this
                // page passes the check above and tries again.
                if (!TimerManager.getInstance().isRunning()) {
                    holder.pageNode = parent as DocumentRoot.Page

                // Screen width in dp, less 16 dp on each side, plus one; a 360 dp screen gives 360
                // − 32 + 1 = 329.
                val adWidth = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) - 16 * 2 + 1
                // The width is multiplied before dividing, so the 283:343 ratio is kept.
                // For example, 360 gives 360 × 283 / 343 − 10 + 2 = 289.
                val adHeight = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) * 283 / 343 - 5 * 2 + 2

                // tryMode chooses getTryModeTxtEmbedded over getReaderTextEmbeddedADInfo as the
                // source of the ad config.
                Result.from {
                    if (tryMode) {
                        AppContext.getInstance()!!.getCommonADConfig()!!.getTryModeTxtEmbedded()
                    } else {
                        AppContext.getInstance()!!.getCommonADConfig()!!.getReaderTextEmbeddedADInfo()
                    }
                }
                    .filter { !Lists.isEmpty(it.sourceList) }
                    .forEach headerInfo@ { headerInfo ->
                        adPresenter?.setStrategy(
                            ADStrategyFactory.create(
                                headerInfo.showType,
                                ADPosition.READER_TEXT_EMBEDDED.adName
                            )
                        )
                        // Once the strategy is set from the config's showType, old ads are cleared
                        // and new facades sized adHeight by adWidth are built into fl_ad_container
                        // before the listener is set.
                        adPresenter?.clearAD()
                        adPresenter?.addADConfigInfo(
                            holder.adControl.buildAdFacades(
                                headerInfo.sourceList,
                                ADPosition.READER_TEXT_EMBEDDED.position,
                                holder.layoutAdTextEmbedded.findViewById(R.id.fl_ad_container),
                                adHeight, adWidth, 0, 0
                            )
                        )
                        // onADClosed and onADEnd build the same fallback view: a full-size
                        // membership promo placed in the ad container, whose click opens the
                        // charge page.
                        adPresenter?.setADListener(object : ADListener.ADAdapterListener() {

                            override fun onADClosed(adFacade: ADFacade?) {
                                super.onADClosed(adFacade)
                                // Skips all view work once the activity is destroyed, since the
                                // callback can arrive after the reader has closed.
                                if (holder.adControl.bookCommonData.activity.isDestroyed) return
                                val adContainer =
                                    holder.layoutAdTextEmbedded.findViewById<ViewGroup>(R.id.fl_ad_container)!!
                                // The container is made visible here as well, so the promo shows
                                // even if no ad was displayed.
                                adContainer.visibility = View.VISIBLE
                                val abovePicBelowTextAdView =
                                    AbovePicBelowTextAdView(adContainer.context)
                                abovePicBelowTextAdView.layoutParams =
                                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                abovePicBelowTextAdView.setSingle(true)
                                    .setDownBtnText("立即开通")
                                    .setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~").setImageResource(
                                        com.qc.pudding.R.drawable.vip_16_9_holder,
                                        0f
                                    )
                                    .setLogoResource(com.qc.pudding.R.drawable.icon_ad_vip_logo)
                                    .setName(holder.adControl.bookCommonData.activity.getString(R.string.app_name) + " · 尊享会员")
                                    .setOnClickListener {
                                        Navigator.openCharge(
                                            holder.adControl.bookCommonData.activity,
                                            "会员底图"
                                        )
                                    }
                                abovePicBelowTextAdView.start()
                                adContainer.addView(abovePicBelowTextAdView)
                            }

                            override fun onADEnd(adFacade: ADFacade) {
                                super.onADEnd(adFacade)
                                // Same guard as in onADClosed, for the same reason.
                                if (holder.adControl.bookCommonData.activity.isDestroyed) return
                                val adContainer =
                                    holder.layoutAdTextEmbedded.findViewById<ViewGroup>(R.id.fl_ad_container)!!
                                adContainer.visibility = View.VISIBLE
                                val abovePicBelowTextAdView =
                                    AbovePicBelowTextAdView(adContainer.context)
                                abovePicBelowTextAdView.layoutParams =
                                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                abovePicBelowTextAdView.setSingle(true)
                                    .setDownBtnText("立即开通")
                                    .setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~").setImageResource(
                                        com.qc.pudding.R.drawable.vip_16_9_holder,
                                        0f
                                    )
                                    .setLogoResource(com.qc.pudding.R.drawable.icon_ad_vip_logo)
                                    .setName(holder.adControl.bookCommonData.activity.getString(R.string.app_name) + " · 尊享会员")
                                    .setOnClickListener {
                                        Navigator.openCharge(
                                            holder.adControl.bookCommonData.activity,
                                            "会员底图"
                                        )
                                    }
                                abovePicBelowTextAdView.start()
                                adContainer.addView(abovePicBelowTextAdView)
                            }

                            override fun onADLoaded(adFacade: ADFacade) {
                                super.onADLoaded(adFacade)
                                // The container is shown once an ad loads; ?. skips the change
                                // when fl_ad_container is not found.
                                holder.layoutAdTextEmbedded.findViewById<View>(R.id.fl_ad_container)
                                    ?.visibility = View.VISIBLE
                            }
                        })
                        // showAD comes after the listener is set, so the callbacks above receive
                        // this ad's events.
                        adPresenter?.showAD(holder.adControl.bookCommonData.activity)
                        // This registration is undone by onReset through the saved adControl.
                        adPresenter?.let { holder.adControl.addPresenter(it) }
                    }
                }
            }
        }
        // 仅做类型匹配，回调不做处理
        Matcher.of(holder).acceptIfInstance(PageViewHolder::class.java) { pageHolder -> }
    }

    /**
     * Undoes render by unregistering the presenter from the last manager and closing its ad, and
     * does nothing if render never created one. The presenter stays set, so a later render on a
     * new page sets it up again.
     */
    override fun onReset() {
        adPresenter?.let {
            adControl?.removePresenter(it)
            it.closeAD()
        }
    }
}
