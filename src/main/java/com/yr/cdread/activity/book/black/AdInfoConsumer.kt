/*
 * Fills a reader insert-ad page from an ad config. The strategy and facades are set on the node's
 * presenter, which picks them by the config's showType and by whether the book is a translation.
 * It clears the presenter's previous ad, registers facades sized from the screen width into the
 * cl_vip_draft layout, and installs a listener. It then shows the ad and hands the presenter to
 * adControl. When the ad closes or ends, the layout is refilled with a membership promo view that
 * opens the charge screen.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import android.view.ViewGroup
import com.qc.pudding.R
import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.DeviceUtils
import com.yr.common.ad.ADListener
import com.yr.common.ad.ADPosition
import com.yr.common.ad.facade.ADFacade
import com.yr.common.ad.strategy.ADStrategyFactory
import com.yr.common.ad.view.AbovePicBelowTextAdView
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentView

class AdInfoConsumer(private val pageHolder: PageViewHolder, private val node: BlackInsertAdNode, private val holder: DocumentView.Holder) : Functions.Consumer<CommonADConfig.ADInfo?> {

    /**
     * A null config does nothing, so the page keeps whatever its views already show.
     */
    override fun accept(adInfo: CommonADConfig.ADInfo?) {
        if (adInfo != null) {
            // The presenter is created in BlackInsertAdNode.render before this consumer runs, so
            // it is normally present here. The translate check picks the same position family as
            // the facades below, which keeps the strategy and the facades on one position.
            if (node.getAdPresenter() != null) {

                node.getAdPresenter()!!.setStrategy(
                        ADStrategyFactory.create(adInfo.showType, if (pageHolder.adControl.bookCommonData.bookInfo?.isTranslate() == true) {
                            ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getAdName()
                        } else {
                            ADPosition.READER_PAGE_INSERT.getAdName()
                        }))
            }


            // Clears any ad left from an earlier config before the new facades are added, so two
            // ads do not stack in one layout.
            node.getAdPresenter()?.clearAD()

            // Integer dp arithmetic. On a 375dp-wide screen, width = 375 - 32 + 1 = 344 and id =
            // 375 * 350 / 343 - 16 = 382 - 16 = 366, because the division truncates.
            val width = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) - 32 + 1
            // The multiplication runs before the division.
            val id = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) * 350 / 343 - 16
            // Throws if the page layout lacks cl_vip_draft. Both the facades and the fallback
            // promo view render into this container.
            val adViewLayout = pageHolder.layoutAdPageInterval.findViewById<ViewGroup>(R.id.cl_vip_draft)!!
            if (node.getAdPresenter() != null) {
                node.getAdPresenter()?.addADConfigInfo(pageHolder.adControl.buildAdFacades(adInfo.sourceList,
                        if (pageHolder.adControl.bookCommonData.bookInfo?.isTranslate() == true) {
                            ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT
                        } else {
                            ADPosition.READER_PAGE_INSERT
                        }.getPosition(), adViewLayout, id, width, 0, 0))
            }
            // The listener captures adViewLayout and pageHolder, so the callbacks act on the page
            // that was current when this config was applied.
            node.getAdPresenter()?.setADListener(object : ADListener.ADAdapterListener() {
                override fun onADClosed(adFacade: ADFacade) {
                    super.onADClosed(adFacade)
                    // Skips the UI work once the activity is destroyed, because the views and
                    // resources it would touch are gone.
                    if (pageHolder.adControl.bookCommonData.activity.isDestroyed){
                        return
                    }
                    // Posted to the layout's message queue so the view swap runs on the UI thread
                    // after the callback returns.
                    pageHolder.layoutAdPageInterval.post {
                        adViewLayout.visibility = View.VISIBLE
                        adViewLayout.removeAllViews()
                        val view = AbovePicBelowTextAdView(pageHolder.chapterAdContent.context)
                        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
                        view.setSingle(false).setDownBtnText("立即开通").setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~")
                                .setImageResource(R.drawable.vip_16_9_holder, 0.0f).setName(pageHolder.adControl.bookCommonData.activity.getString(R.string.app_name) + " · 尊享会员").setLogoResource(R.drawable.icon_ad_vip_logo).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Navigator.openCharge(pageHolder.adControl.bookCommonData.activity, "会员底图")
                            }
                        })
                        view.start()
                        adViewLayout.addView(view)
                    }
                }

                // The layout is only forced visible here. The facade itself decides what goes
                // inside it.
                override fun onADLoaded(adFacade: ADFacade) {
                    super.onADLoaded(adFacade)
                    adViewLayout.visibility = View.VISIBLE
                }

                // Same replacement as onADClosed, so a finished ad and a closed ad both leave the
                // promo in place of the ad.
                override fun onADEnd(adFacade: ADFacade) {
                    super.onADEnd(adFacade)
                    if (pageHolder.adControl.bookCommonData.activity.isDestroyed){
                        return
                    }
                    pageHolder.layoutAdPageInterval.post {
                        adViewLayout.visibility = View.VISIBLE
                        adViewLayout.removeAllViews()
                        val view = AbovePicBelowTextAdView(pageHolder.chapterAdContent.context)
                        view.layoutParams = ViewGroup.LayoutParams(-1, -1)
                        view.setSingle(false).setDownBtnText("立即开通").setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~")
                                .setImageResource(R.drawable.vip_16_9_holder, 0.0f).setName(pageHolder.adControl.bookCommonData.activity.getString(R.string.app_name) + " · 尊享会员").setLogoResource(R.drawable.icon_ad_vip_logo).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                Navigator.openCharge(pageHolder.adControl.bookCommonData.activity, "会员底图")
                            }
                        })
                        view.start()
                        adViewLayout.addView(view)
                    }
                }
            })
            // Shows the ad in the activity; the holder here is the same PageViewHolder as
            // pageHolder, passed twice by the caller.
            node.getAdPresenter()?.showAD((holder as PageViewHolder).adControl.bookCommonData.activity)
            // Registering the presenter lets adControl later remove it, as
            // BlackInsertAdNode.onReset does.
            if (node.getAdPresenter() != null) {
                pageHolder.adControl.addPresenter(node.getAdPresenter()!!)
            }
        }
    }
}
