/*
 * Caches the views of one reader page at construction and exposes them to the painters that render
 * into it, such as TextBlock. Each lookup uses !!, so a layout missing any of these ids fails as
 * soon as the holder is created. Property initializers and init blocks run top to bottom, so the
 * last init block can only use views declared above it. That block resizes the status-bar spacer
 * once on notched screens and sends clicks on the reward link to the ad manager.
 */
package com.yr.cdread.activity.book.black

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.BarUtils
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.utils.DisplayUtils
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * @desc：阅读器-Holder
 */
class PageViewHolder(itemView: View, val adControl: ReaderAdManager) : DocumentView.Holder(itemView) {
    /**
     * Each view is looked up once here, so rendering a page reuses these references instead of
     * searching the view tree again.
     */
    private val tvBlockTop: TextView = itemView.findViewById(R.id.tv_block_top)!!
    private val ivEnjoy: View = itemView.findViewById(R.id.iv_enjoy)!!

    /**
     * A missing view also throws here, since the cast target is a non-null type.
     */
    init {
        //只做类型检查，不保留引用
        itemView.findViewById<View>(R.id.iv_pic_bg) as ImageView
    }

    private val tvBlockBottom: TextView = itemView.findViewById(R.id.tv_block_bottom)!!
    private val tvChapterName: TextView = itemView.findViewById(R.id.tv_chapter_name)!!
    private val tvNoPrivilege: TextView = itemView.findViewById(R.id.tv_no_privilege)!!
    private val ivIncentive: TextView = itemView.findViewById(R.id.iv_incentive)!!
    private val tvReadProgress: TextView = itemView.findViewById(R.id.tv_read_progress)!! //阅读进度
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)!! //系统时间
    private val ivBattery: ImageView = itemView.findViewById(R.id.iv_battery)!! //电池电量
    private val viewBatteryEnd: View = itemView.findViewById(R.id.view_battery_end)!! //电池右侧块

    init {
        //只做类型检查，不保留引用
        itemView.findViewById<View>(R.id.page_layout) as ViewGroup
    }

    private val layoutErrorPage: ViewGroup = itemView.findViewById(R.id.layout_error_page)!! //本章节加载异常
    private val tvErrorTryAgain: TextView = itemView.findViewById(R.id.tv_error_try_again)!! //本章节加载异常-重试
    val layoutAdPageInterval: ViewGroup = itemView.findViewById(R.id.layout_ad_page_interval)!! //翻页广告
    private val tvPageIntervalHint: TextView = itemView.findViewById(R.id.tv_page_interval_hint)!!
    val layoutAdTextEmbedded: ViewGroup = itemView.findViewById(R.id.layout_ad_text_embedded)!! //章节嵌入广告
    val layoutAdChapterEnd: ViewGroup = itemView.findViewById(R.id.layout_ad_chapter_end)!! //章节末尾广告
    val lastPageLayout: ViewGroup = itemView.findViewById(R.id.last_page_layout)!!
    val coverPageLayout: ViewGroup = itemView.findViewById(R.id.cover_page_layout)!!
    private val ivPageTopMarkFlag: ImageView = itemView.findViewById(R.id.iv_page_top_mark_flag)!!
    private val ivEndTopAdClose: ImageView = itemView.findViewById(R.id.iv_chapter_end_top_ad_close)!!
    private val ivEndBottomAdClose: ImageView = itemView.findViewById(R.id.iv_chapter_end_bottom_ad_close)!!
    val vipInfoLayout: ViewGroup = itemView.findViewById(R.id.vip_info_layout)!!
    val pageNoPrivilegeLayout: ViewGroup = itemView.findViewById(R.id.page_no_privilege_layout)!!
    /**
     * Set by TextBlock when it renders the last block of a page, so it holds the page this holder
     * last finished; null until then.
     */
    var pageNode: DocumentRoot.Page? = null

    /**
     * On notched screens the listener below replaces its height with the status bar height.
     */
    val statusBarSpace: View = itemView.findViewById(R.id.status_bar_space)!!

    private val tvChapterNameAd: TextView = itemView.findViewById(R.id.tv_chapter_name_ad)!! //广告-章节名字
    private val layoutAdChapterInterval: CardView = itemView.findViewById(R.id.layout_ad_chapter_interval)!! //广告-中部
    val chapterAdTopBannerVip: FrameLayout = itemView.findViewById(R.id.chapter_ad_top_banner_vip)!! //广告-顶部 banner/vip
    private val layoutChapterAdContent: FrameLayout = itemView.findViewById(R.id.layout_chapter_ad_content)!! //广告-主要广告内容

    init {
        //刘海屏时，状态栏占位高度设为状态栏高度
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed before any work, so the spacer is adjusted only on the first layout pass
                // and not on every later one.
                itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Without a notch the spacer keeps the height given in its layout.
                if (hasNotch()) {
                    val params = statusBarSpace.layoutParams
                    params.height = BarUtils.getStatusBarHeight()
                    statusBarSpace.layoutParams = params
                }
            }
        })
        // Assigning the flags replaces every other paint flag, so anti-aliasing has to be switched
        // back on after it.
        ivIncentive.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        ivIncentive.paint.isAntiAlias = true
        // Clicks are passed on to the ad manager together with the clicked view.
        ivIncentive.setOnClickListener { v -> adControl.onRewardVideoClick(v) }
    }

    /**
     * The read-only accessors below return the same view instances found at construction, so
     * outside code cannot reassign the private fields.
     */
    val readProgress: TextView get() {
        return tvReadProgress
    }

    val time: TextView get() {
        return tvTime
    }

    val batteryEnd: View get() {
        return viewBatteryEnd
    }

    val chapterNameAd: TextView get() {
        return tvChapterNameAd
    }

    val chapterAdContent: FrameLayout get() {
        return layoutChapterAdContent
    }

    val chapterAdInterval: CardView get() {
        return layoutAdChapterInterval
    }

    val batteryIcon: ImageView get() {
        return ivBattery
    }

    val endBottomAdClose: ImageView get() {
        return ivEndBottomAdClose
    }

    val endTopAdClose: ImageView get() {
        return ivEndTopAdClose
    }

    val incentiveView: TextView get() {
        return ivIncentive
    }

    val pageTopMarkFlag: ImageView get() {
        return ivPageTopMarkFlag
    }

    val enjoyIcon: View get() {
        return ivEnjoy
    }

    val errorPageLayout: ViewGroup get() {
        return layoutErrorPage
    }

    val blockBottom: TextView get() {
        return tvBlockBottom
    }

    val blockTop: TextView get() {
        return tvBlockTop
    }

    val chapterName: TextView get() {
        return tvChapterName
    }

    val errorTryAgain: TextView get() {
        return tvErrorTryAgain
    }

    val noPrivilegeText: TextView get() {
        return tvNoPrivilege
    }

    val pageIntervalHint: TextView get() {
        return tvPageIntervalHint
    }

    /**
     * Asks DisplayUtils for the notch size and expects two values; a notch counts only when the
     * second is positive, so [100, 80] gives true, while [100, 0] or an array of another length
     * gives false.
     */
    protected fun hasNotch(): Boolean {
        val sizes = DisplayUtils.getNotchSize(AppContext.getInstance())
        return sizes.size == 2 && sizes[1] > 0
    }
}
