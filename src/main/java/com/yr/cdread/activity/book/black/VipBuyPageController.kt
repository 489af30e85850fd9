/*
 * Builds the reader page shown for a chapter the user has not bought. render hides the other page
 * layouts, inflates or reuses the VIP purchase layout inside pageNoPrivilegeLayout, and fills in
 * the chapter name, VIP tips, price, balance and an auto-buy toggle. The nested listener and
 * consumer classes hold the click behavior. They keep the BookReaderView and this controller, so a
 * purchase goes through bookReader.chapterCallback. Recharge popups call hideSystemUi once they
 * detach, which brings back immersive fullscreen. onReset empties the inflated layout, and this
 * makes the next render inflate it again.
 */
package com.yr.cdread.activity.book.black

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.BookReaderView
import com.yr.cdread.activity.book.control.ThemeSwitcher
import com.yr.cdread.bean.ChapterInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.fragment.VipRechargePopFragment
import com.yr.cdread.navigation.EventTracker
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.cdread.utils.ToastUtils
import com.yr.common.ad.R
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.ViewOptional
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class VipBuyPageController(page: DocumentRoot.Page?) : BaseItemPainter(page) {
    /**
     * Remembers the layout filled by the last render so onReset can empty it; it stays null until
     * render runs with a PageViewHolder.
     */
    private var container: ViewGroup? = null

    init {
        index = 1
    }


    /**
     * Only a PageViewHolder is filled here; other holders get just the base render.
     */
    override fun render(holder: DocumentView.Holder) {
        super.render(holder)

        if (holder is PageViewHolder) {

            val bookReader = holder.adControl.bookCommonData
            val activity = holder.adControl.bookCommonData.activity
            // Hides every other layout the holder can show (ad, cover, error, last page and so
            // on), so only the purchase layout stays visible on this holder.
            ReaderAdLayoutHelper.hideViews(holder.blockBottom, holder.errorPageLayout, holder.coverPageLayout, holder.pageIntervalHint, holder.layoutAdTextEmbedded,
                    holder.layoutAdPageInterval, holder.layoutAdChapterEnd, holder.chapterNameAd, holder.lastPageLayout, holder.chapterAdInterval,
                    holder.incentiveView)

            container = holder.pageNoPrivilegeLayout
            holder.pageNoPrivilegeLayout?.setVisibility(View.VISIBLE)
            holder.chapterName.setVisibility(View.VISIBLE)
            holder.noPrivilegeText.setVisibility(View.VISIBLE)

            // parent must be a Page with a parent, or the cast or !! throws. The parent's index
            // selects the chapter in bookReader.chapterList.
            val chapter = bookReader.chapterList[(parent as DocumentRoot.Page).parent!!.index]

            val view: View?
            if (holder.pageNode !== parent) {
                holder.pageNode = parent
                holder.pageNoPrivilegeLayout!!.removeAllViews()
                view = LayoutInflater.from(bookReader.activity).inflate(R.layout.reader_vip_buy_page, holder.pageNoPrivilegeLayout, true)
            } else if (holder.pageNoPrivilegeLayout!!.childCount == 0) {
                view = LayoutInflater.from(bookReader.activity).inflate(R.layout.reader_vip_buy_page, holder.pageNoPrivilegeLayout, true)
            } else {
                view = holder.pageNoPrivilegeLayout
            }

            //充值点击
            view?.findViewById<View>(R.id.page_item_recharge)?.let {
                // throttleFirst lets through only the first click in each 500 ms window, so a
                // quick double tap opens one popup.
                RxView.clicks(it)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(VipRechargeClickConsumer(bookReader, this, holder))
            }

            //自动购买
            val autoBuy = view?.findViewById<ImageView>(R.id.view_auto_buy)

            val openVip = view?.findViewById<TextView>(R.id.vip_pre_buy_open_vip)
            openVip?.let {
                RxView.clicks(it)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(BuyClickConsumer(bookReader))
            }
            //普通会员摄前购买金额
            view?.findViewById<TextView>(R.id.vip_pre_buy_tips)?.also { tvVipTip ->
                if (bookReader.bookInfo?.isJuniorVipBook == true) {
                    // Junior VIP books are checked first, so their tip is shown even to an
                    // ordinary VIP.
                    tvVipTip.text = "开通会员,免费畅读本书 >"
                } else if (UserInfo.isOrdinaryVip(bookReader.userInfoLiveData.get())) {
                    // bookMoneyDiscount counts in tenths: discount 8 on price 100 gives save = 100
                    // - (100 * 8 / 10f).toInt() = 20. With no discount info it falls back to 10,
                    // so save is 0.
                    val discount = AppContext.getInstance()?.currentUser?.ordinaryVipInfo?.bookMoneyDiscount?.toFloat() ?: 10f
                    val save = (chapter?.price ?: 0) - ((chapter?.price ?: 0) * discount / 10f).toInt()
                    tvVipTip.text = "尊敬的普通会员，您可${discount}折购买本章，立省${save}书币"
                } else {
                    // Readers without VIP see 80% of the chapter price, truncated: price 55 gives
                    // 44.
                    val price = ((chapter?.price ?: 0) * 0.8).toInt().toString()
                    // SpanUtils setters style the text appended just before them, so each
                    // setForegroundColor colors the append that comes before it.
                    SpanUtils.with(tvVipTip).also {
                        it.append("开通会员购买本章最低仅需")
                        it.setForegroundColor(activity.resources.getColor(R.color.c_FF6C6C))
                    }.append(price).also {
                        it.append("书币~")
                        it.setForegroundColor(activity.resources.getColor(R.color.c_FF6C6C))

                    }.create()
                }

            }

            //普通会员立即开通
            view?.findViewById<TextView>(R.id.vip_pre_buy_open_vip)?.also {
                // Ordinary VIPs have nothing to open, so the link is hidden; everyone else gets an
                // underlined label.
                if (UserInfo.isOrdinaryVip(bookReader?.userInfoLiveData?.get())) {
                    it.visibility = View.GONE
                } else {
                    SpanUtils.with(it).also { sp ->
                        sp.append("立即开通>")
                        sp.setUnderline()

                    }.create()
                    it.visibility = View.VISIBLE
                }
            }

            holder.chapterName.text = chapter?.chapterName

            if (autoBuy != null) {
                autoBuy!!.setImageResource(R.drawable.ic_check_selector)
                // Selected when auto-buy was never toggled (the INITED flag is still false) or
                // when it was last left on. A first-time reader therefore sees it checked.
                autoBuy!!.setSelected(!AppContext.getBooleanPref("sp_key_auto_buy_INITED", false) || AppContext.getBooleanPref("sp_key_auto_buy", false))


                autoBuy!!.setOnClickListener(AutoBuyClickListener(bookReader))
            }

            // The buy button's label and click behavior depend on balance and VIP state;
            // BuyChapterTextConsumer sets both.
            ViewOptional.findView(view, R.id.page_item_buy_chapter, TextView::class.java)
                    .ifPresent(
                            BuyChapterTextConsumer(chapter, bookReader, autoBuy, this, holder)
                    )

            //一次价格

            view?.findViewById<TextView>(R.id.tv_page_item_no_privilege_price)?.also {
                if (UserInfo.isOrdinaryVip(bookReader?.userInfoLiveData?.get())) {
                    // Reads the reader theme's h1 text color, white by default, and recycles the
                    // TypedArray right after reading it.
                    val tm = bookReader.activity.theme.obtainStyledAttributes(ThemeSwitcher.getThemeResId(), intArrayOf(R.attr.reader_h1_text_color))
                    val color = tm.getColor(0, Color.WHITE)
                    tm.recycle()

                    val discount = AppContext.getInstance()?.currentUser?.ordinaryVipInfo?.bookMoneyDiscount?.toFloat() ?: 10f
                    // For ordinary VIPs the line shows the discounted price, then the full price
                    // struck through at 11dp in the theme color. Discount 8 on price 50 shows 40,
                    // then 50书币.
                    SpanUtils.with(it).also { sp ->
                        sp.append("价格：")
                        sp?.append("${((chapter?.price
                                ?: 0) * discount / 10).toInt()} ")
                        sp?.append("${chapter?.price ?: 0}书币")
                        sp.setStrikethrough()
                        sp.setFontSize(11, true)
                        sp?.setForegroundColor(color)

                    }.create()
                } else {
                    // Non-VIP readers see the plain full price, 0 when the chapter is missing.
                    SpanUtils.with(it).also { sp ->
                        sp.append("价格：${chapter?.price ?: 0}书币")
                    }.create()
                }
            }
            //余额/书券
            val tvBalance = view?.findViewById<TextView>(R.id.tv_page_item_no_privilege_balance)
            val book_score = AppContext.getInstance()?.currentUser?.money
            val book_bucks_discount = AppContext.getInstance()?.currentUser?.ordinaryVipInfo?.bookMoneyDiscount
            val book_bucks = AppContext.getInstance()?.currentUser?.voucher
            // Money is drawn at 14dp and the separator at 7dp, because each setFontSize applies to
            // the text appended just before it. Missing user data shows 0 for both values.
            SpanUtils.with(tvBalance).also { sp ->
                sp.append("余额：${AppContext.getInstance()?.currentUser?.money
                        ?: 0}书币")
                sp.setFontSize(14, true)
                sp.append(" / ")
                sp.setFontSize(7, true)
                sp.append("${AppContext.getInstance()?.currentUser?.voucher
                        ?: 0}书券")

            }.create()
        }
    }

    override fun onReset() {
        // Emptying the container leaves childCount at 0, so a later render for the same page node
        // inflates the layout again.
        Maybe.ofNullable(container)
                .ifPresent(RemoveChildrenConsumer)
    }

    /**
     * Flips the checkbox, reports the new state as an on/off analytics event and saves it. Writing
     * INITED true makes render read sp_key_auto_buy from then on, instead of showing it checked by
     * default.
     */
    private class AutoBuyClickListener(private val bookReader: BookReaderView) : View.OnClickListener {
        override fun onClick(v: View) {
            v.setSelected(!v.isSelected)
            MobclickAgent.onEvent(bookReader.activity, "reader_auto_buy_" + if (v.isSelected) "on" else "off")
            AppContext.putBooleanPref("sp_key_auto_buy_INITED", true)
            AppContext.putBooleanPref("sp_key_auto_buy", v.isSelected)
        }
    }

    private class VipRechargeClickConsumer(private val bookReader: BookReaderView,
                                           private val controller: VipBuyPageController,
                                           holder: DocumentView.Holder)
        : Consumer<Any> {


        /**
         * Opens the VIP recharge popup from the page's recharge button.
         */
        override fun accept(o: Any?) {
            // Young mode blocks the recharge flow: a toast is shown and nothing opens.
            if (AppContext.getBooleanPref("sp_key_is_open_young", false)) {
                ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作")
                return
            }
            EventTracker.INSTANCE.trackEvent("reader_pop_pay_sup", null, null)
            // The popup title carries the book name, or the literal "null" without book info. The
            // DETACH filter makes hideSystemUi run when the popup closes. showNow adds it at once
            // under the tag vip_recharge.
            VipRechargePopFragment.newVipInstance(true, "${bookReader.bookInfo?.name ?: "null"}" + "")
                    .also { fragment ->
                        fragment.lifecycle()
                                .filter(DetachEventPredicate)
                                .subscribe(object : Consumer<FragmentEvent> {
                                    @Throws(Exception::class)
                                    override fun accept(fragmentEvent: FragmentEvent?) {

                                        controller.hideSystemUi(bookReader.activity)
                                    }
                                })
                        fragment
                    }.showNow(bookReader.activity.supportFragmentManager, "vip_recharge")


        }
    }

    /**
     * Sets the buy button's label from the user's balance and the chapter's advance flag, then
     * wires its click.
     */
    private class BuyChapterTextConsumer(
            private val chapter: ChapterInfo?,
            private val bookReader: BookReaderView,
            private val autoBuyCheckBox: ImageView?,
            private val controller: VipBuyPageController,
            holder: DocumentView.Holder)
        : Functions.Consumer<TextView> {

        override fun accept(tvBuyChapter: TextView) {
            chapter?.let {
                // The spendable balance is money plus voucher from the live user data, each 0 when
                // absent. Money 30 and voucher 20 cover a chapter priced 50 but not one priced 51.
                val balance = (bookReader.userInfoLiveData.orElse(null)?.money ?: 0) +
                        (bookReader.userInfoLiveData.orElse(null)?.voucher ?: 0)
                val canAfford = it.price <= balance
                //普通会员摄前购买
                val isVipEnjoy = (it?.isVipEnjoy == true && !UserInfo.isOrdinaryVip(AppContext.getInstance()?.currentUser))
                if (isVipEnjoy) {
                    tvBuyChapter.setText("开通普通会员本章超前购买")
                } else
                    tvBuyChapter.setText(if (canAfford) R.string.reader_one_more_buy else R.string.reader_buy_chapter)
                // canAfford and isVipEnjoy are fixed here, so a change in balance is only seen
                // after the next render rebinds the button.
                RxView.clicks(tvBuyChapter)
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe(BuyChapterClickConsumer(canAfford, isVipEnjoy, chapter, this, tvBuyChapter))

            }

        }

        /**
         * Handles a tap on the buy button: it buys directly when affordable, and otherwise opens a
         * recharge popup.
         */
        private class BuyChapterClickConsumer(private val canAfford: Boolean,
                                              private val isVipEnjoy: Boolean,
                                              private val chapterInfo: ChapterInfo?,
                                              private val parent: BuyChapterTextConsumer,
                                              v: TextView) : Consumer<Any?> {

            override fun accept(o: Any?) {
                MobclickAgent.onEvent(parent?.bookReader?.activity, "reader_buy_chapter_click")
                //余额充足且无需开通会员超前购买
                if (canAfford && !isVipEnjoy) {

                    // Direct purchase: the chapter goes to the reader's chapterCallback with
                    // false, and the current checkbox state is saved as the auto-buy preference.
                    parent.bookReader.chapterCallback.invoke(chapterInfo, false)
                    parent?.autoBuyCheckBox?.let {
                        AppContext.putBooleanPref("sp_key_auto_buy", it.isSelected)
                    }
                } else {
                    // Only the recharge path checks young mode; a direct purchase goes ahead.
                    if (AppContext.getBooleanPref("sp_key_is_open_young", false)) {
                        ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作")
                        return
                    }

                    run {
                        // Advance chapters open the VIP popup; otherwise a top-up popup is built
                        // with this chapter's price and id. chapterInfo is non-null here because
                        // this consumer is only created inside chapter?.let.
                        if (isVipEnjoy) {
                            EventTracker.INSTANCE.trackEvent("reader_pop_pay_advance", null, null)
                            VipRechargePopFragment.newVipInstance(false, "${parent?.bookReader?.bookInfo?.name ?: "null"}" + "-超前优享")
                        } else {
                            EventTracker.INSTANCE.trackEvent("reader_pop_pay_book_ticket", null, null)
                            VipRechargePopFragment.newInstance(chapterInfo!!.price, chapterInfo?.chapterID.toString(), "${parent?.bookReader?.bookInfo?.name
                                    ?: "null"}" + "")
                        }

                    }?.also { fragment ->
                        fragment.lifecycle()
                                .filter(DetachEventPredicate)
                                .subscribe(object : Consumer<FragmentEvent> {
                                    @Throws(Exception::class)
                                    override fun accept(fragmentEvent: FragmentEvent?) {
                                        parent.controller.hideSystemUi(parent.bookReader.activity)
                                    }
                                })
                    }?.showNow(parent.bookReader.activity.supportFragmentManager, "money_recharge")
                }
            }

        }
    }

    /**
     * Opens the membership charge page with a label that depends on whether the book is a junior
     * VIP book; young mode blocks it first.
     */
    private class BuyClickConsumer(private val bookReader: BookReaderView) : Consumer<Any> {
        override fun accept(t: Any?) {
            if (AppContext.getBooleanPref("sp_key_is_open_young", false)) {
                ToastUtils.show("已开启青少年模式，请退出青少年模式后，进行操作")
                return
            }
            if (bookReader.bookInfo?.isJuniorVipBook == true) {
                EventTracker.INSTANCE.trackEvent("reader_pop_pay_ordinary_vip_book", null, null)
                Navigator.openSuperCharge(bookReader.activity, "会员书籍", 1)
            } else {
                EventTracker.INSTANCE.trackEvent("reader_pop_pay_ordinary", null, null)
                Navigator.openSuperCharge(bookReader.activity, "会员打折", 1)

            }


        }
    }

    /**
     * Puts the activity back into fullscreen with hidden navigation. This is called when a
     * recharge popup detaches.
     */
    private fun hideSystemUi(activity: Activity) {
        val decorView = activity.window.decorView

        // IMMERSIVE_STICKY is added only on KitKat and later; older versions get the other flags
        // alone.
        decorView.systemUiVisibility = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else 0) or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

    }

    /**
     * Used by onReset to clear the container's inflated children.
     */
    private object RemoveChildrenConsumer : Functions.Consumer<ViewGroup?> {
        override fun accept(viewGroup: ViewGroup?) {
            viewGroup!!.removeAllViews()
        }
    }

}
