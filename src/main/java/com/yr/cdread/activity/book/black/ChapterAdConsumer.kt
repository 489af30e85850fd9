/*
 * Loads the chapter-insert ad into a reader page once its config is available. The node's
 * presenter gets a strategy built from the config's show type, is cleared, and receives ad facades
 * that adControl builds for the page's chapterAdContent container. It then gets a listener before
 * showAD is called. The listener shows the container when an ad loads, and when an ad closes or
 * ends it replaces the content with a membership promo view whose click opens the charge screen.
 * The presenter is handed to adControl last, and each step is skipped while the node has no
 * presenter.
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

internal class ChapterAdConsumer(
    private val pageHolder: PageViewHolder,
    private val node: ChapterAdNode,
    private val holder: DocumentView.Holder
) : Functions.Consumer<CommonADConfig.ADInfo> {
    /**
     * Steps run in a fixed order: strategy, clearAD, new facades, listener, showAD, then
     * registration with adControl.
     */
    override fun accept(adInfo: CommonADConfig.ADInfo) {
        if (node.presenter != null) {
            val strategy =
                ADStrategyFactory.create(
                    adInfo.showType,
                    ADPosition.CHAPTER_INSERT.adName
                )
            node.presenter!!.setStrategy(strategy)
        }
        if (node.presenter != null) {
            node.presenter!!.clearAD()
        }
        // Both sizes come from the screen width in dp. For a 343 dp screen, screenWidth is 343 -
        // 32 + 1 = 312 and ad_content_view_width is 343 * 350 / 343 - 16 = 334.
        val screenWidth = DeviceUtils.getScreenWidthDp(AppContext.getInstance()) - 32 + 1
        val ad_content_view_width = (DeviceUtils.getScreenWidthDp(AppContext.getInstance()) * 350 / 343 - 16)
        //设置插屏广告
        if (node.presenter != null) node.presenter!!.addADConfigInfo(
            pageHolder.adControl.buildAdFacades(
                adInfo.sourceList,
                ADPosition.CHAPTER_INSERT.position,
                pageHolder.chapterAdContent,
                ad_content_view_width,
                screenWidth,
                0,
                0,
            )
        )
        //设置广告监听器
        if (node.presenter != null) node.presenter!!.setADListener(object :
            ADListener.ADAdapterListener() {
            // Only a successful load makes the container visible. The base adapter call still runs
            // first.
            override fun onADLoaded(adFacade: ADFacade) {
                super.onADLoaded(adFacade)
                pageHolder.chapterAdContent.visibility = View.VISIBLE
            }

            // If the activity is already destroyed, nothing is touched. Otherwise the container is
            // emptied and filled with a promo view sized to match it, and a click on that view
            // opens the charge screen.
            override fun onADClosed(adFacade: ADFacade) {
                super.onADClosed(adFacade)
                if (pageHolder.adControl.bookCommonData.activity.isDestroyed)
                    return
                pageHolder.chapterAdContent.visibility = View.VISIBLE
                pageHolder.chapterAdContent.removeAllViews()
                val adView =
                    AbovePicBelowTextAdView(pageHolder.chapterAdContent.context)
                adView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                adView.setSingle(false)
                    .setDownBtnText("立即开通")
                    .setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~")
                    .setImageResource(R.drawable.vip_16_9_holder, 0.0f)
                    .setName(pageHolder.adControl.bookCommonData.activity.getString(com.qq.e.R.string.app_name) + " · 尊享会员")
                    .setLogoResource(R.drawable.icon_ad_vip_logo)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            Navigator.openCharge(
                                pageHolder.adControl.bookCommonData.activity,
                                "会员底图"
                            )
                        }
                    })
                adView.start()
                pageHolder.chapterAdContent.addView(adView)
            }

            // An ad that ends gets the same promo replacement as a closed one, behind the same
            // destroyed-activity guard.
            override fun onADEnd(adFacade: ADFacade) {
                super.onADEnd(adFacade)
                if (pageHolder.adControl.bookCommonData.activity.isDestroyed)
                    return
                pageHolder.chapterAdContent.visibility = View.VISIBLE
                pageHolder.chapterAdContent.removeAllViews()
                val adView =
                    AbovePicBelowTextAdView(pageHolder.chapterAdContent.context)
                adView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                adView.setSingle(false)
                    .setDownBtnText("立即开通")
                    .setTitle("开通超级会员  尊享免广告畅读全站，解锁更多阅读新“姿势”，每日最低仅需0.8元哦~")
                    .setImageResource(R.drawable.vip_16_9_holder, 0.0f)
                    .setName(pageHolder.adControl.bookCommonData.activity.getString(com.qq.e.R.string.app_name) + " · 尊享会员")
                    .setLogoResource(R.drawable.icon_ad_vip_logo)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            Navigator.openCharge(
                                pageHolder.adControl.bookCommonData.activity,
                                "会员底图"
                            )
                        }
                    })
                adView.start()
                pageHolder.chapterAdContent.addView(adView)
            }
        })
        //展示广告
        if (node.presenter != null) node.presenter!!.showAD((holder as PageViewHolder).adControl.bookCommonData.activity)
        // ChapterAdNode creates its presenter once, so repeated accepts register the same
        // instance.
        if (node.presenter != null) pageHolder.adControl.addPresenter(node.presenter!!)
    }
}
