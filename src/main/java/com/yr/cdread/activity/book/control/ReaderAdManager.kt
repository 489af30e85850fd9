/*
 * Manages the ads shown inside the book reader: a bottom floating banner, a rewarded video, and a
 * list of other ad presenters that can be closed together. Every ad presenter is built from the
 * app's common ad config, and each ad source becomes an ADFacade through buildAdFacades. A daily
 * rewarded-video count lives in a shared preference as "dayStartMillis,count". recordShowCount
 * writes that count and hasReachedIncentiveLimit reads it. A video load can trigger a server call,
 * and a successful result raises the count, may preload the next video and refreshes the user's
 * balance. TempNoAdEvent either hides all ads or restores them.
 */
package com.yr.cdread.activity.book.control

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.activity.book.BookReaderView
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.CommonADConfig
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.event.TempNoAdEvent
import com.yr.cdread.bean.result.RemainMoneyInfo
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.navigation.TimerManager
import com.yr.cdread.qcad.QcAdClickHandler
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.ToastUtils
import com.yr.common.ad.ADListener
import com.yr.common.ad.ADPosition
import com.yr.common.ad.ADPresenter
import com.yr.common.ad.ADType
import com.yr.common.ad.facade.ADFacade
import com.yr.common.ad.strategy.ADStrategyFactory
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Functions
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ReaderAdManager(val bookCommonData: BookReaderView) {
    var rewardShownCount: Int = 0
    private var rewardPresenter: ADPresenter? = null
    /**
     * Set to true when the reward button is clicked and back to false only after a successful
     * server result in the loaded callback; while true, canShowRewardVideo returns false.
     */
    var rewardWatching: Boolean = false
    private val presenterList = ArrayList<ADPresenter>()
    private var bottomFloatPresenter: ADPresenter? = null
    val unsetValue = -1
    val errorValue = -3
    var floatAdHeight = 0
    var floatAdWidth = 0

    val cornerRadius = 122.0f
    val designWidth = 375
    var floatAdMargin = 0
    var adCountdown = 0
    var adFrequency = 0
    var adPaddingTop = 0
    // 翻页插页广告：免费章节 / 付费章节每隔多少页插一页, 插页的序号
    var freeInterval = 0
    var paidInterval = 0
    val freeNextIndex get() = errorValue
    val paidNextIndex get() = unsetValue

    // 记录格式："当天起始时间,次数"
    private fun recordShowCount() {
        // An empty record leaves timeStart at 0, which never equals today's start, so the count
        // restarts at 1. Example: a stored "T,2" with T as today becomes "T,3"; a record from an
        // earlier day becomes "today,1".
        val record: String =
            AppContext.getStringPref("sp_key_ady_show_ad_count", "")
        var timeStart: Long = 0L
        var customCount = 0
        var recordCount = 0
        if (!TextUtils.isEmpty(record)) {
            timeStart = record.split(",")[0].toLong()
            recordCount = record.split(",")[1].toInt()

        }
        // The count only continues while the stored day start equals today's start, so the counter
        // resets once per day.
        if (timeStart == DeviceUtils.getTodayStartMillis()) {
            recordCount++
            customCount = recordCount
        } else {
            customCount = 1
            timeStart = DeviceUtils.getTodayStartMillis()
        }
        val recordNew = "$timeStart,$customCount"
        AppContext.putStringPref("sp_key_ady_show_ad_count", recordNew)
    }

    /**
     * Fetches the remaining money and vouchers for the reader's user, using uid 0 when no user is
     * present, and copies them onto both the reader's user and the app's current user.
     */
    private fun refreshUserBalance() {
        // The request runs on the IO scheduler and is retried up to two more times before the
        // error consumer prints the stack trace; results arrive on the main thread because they
        // touch views.
        EngineRegistry.getInstance()
            .payEngine
            .getGiftMoney(bookCommonData.userInfoLiveData.orElse(null)?.uid ?: 0L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).retry(2)
            .subscribe(
                object : Consumer<BaseResult<RemainMoneyInfo>> {
                    override fun accept(result: BaseResult<RemainMoneyInfo>?) {
                        if (result != null && result.checkParams() && result.data != null) {
                            // Each field is only written when the result passes checkParams and
                            // carries data; posting the current user on EventBus lets other
                            // screens pick up the new balance before the document view redraws.
                            bookCommonData.userInfoLiveData.ifPresent(Functions.Consumer { item ->
                                item!!.money = result.data!!.getRemainMoney()
                                item.voucher = result.data!!.getRemainVoucher()
                                AppContext.getInstance()?.currentUser?.money =
                                    result.data?.remainMoney ?: 0
                                AppContext.getInstance()?.currentUser?.voucher =
                                    result.data?.remainVoucher ?: 0
                                EventBus.getDefault()
                                    .post(AppContext.getInstance()?.currentUser)
                                bookCommonData.documentView.updateView()
                            })
                        }
                    }
                }, ErrorLogConsumer.DEFAULT_CONSUMER)
    }

    /**
     * Error consumer that only prints the stack trace; the shared DEFAULT_CONSUMER instance is
     * reused for every subscription.
     */
    private class ErrorLogConsumer<T> : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {

            throwable.printStackTrace()
        }

        companion object {

            val DEFAULT_CONSUMER = ErrorLogConsumer<Any>()
        }
    }

    /**
     * 关闭所有广告布局presenter
     */
    fun closeAllPresenters() {
        // Closes the ads of every registered presenter but leaves them in the list, so a later
        // call can close them again.
        if (presenterList.size > 0) {
            for (presenter in presenterList) {
                presenter.closeAD()
            }
        }
    }

    /**
     * 将广告布局add presenter
     *
     * @param adPresenter 广告布局presenter
     */
    fun addPresenter(adPresenter: ADPresenter) {
        // Registration ignores duplicates, so a presenter added twice is still closed only once
        // per closeAllPresenters call.
        if (!presenterList.contains(adPresenter)) {
            presenterList.add(adPresenter)
        }
    }

    /**
     * remove 广告布局presenter
     *
     * @param adPresenter 广告布局presenter
     */
    fun removePresenter(adPresenter: ADPresenter) {
        presenterList.remove(adPresenter)
    }

    /**
     * 关闭底部浮动广告
     */
    fun closeBottomFloatAd() {
        // Clearing the field after closing makes the next showBottomFloatAd build a fresh
        // presenter.
        if (bottomFloatPresenter != null) {
            bottomFloatPresenter!!.closeAD()
            bottomFloatPresenter = null
        }
    }

    /**
     * 无广告事件触发
     *
     * @param noAdEvent 无广事件
     */
    fun onNoAdEvent(noAdEvent: TempNoAdEvent, readerInfo: BookInfo?, bottomFloatAdView: ViewGroup) {
        // 关闭所有广告
        closeAllPresenters()
        // adState 2 starts the ad-free period: the banner is dropped, the daily reward count
        // rises, and a toast names the free minutes. Any other state shows the banner again and
        // preloads a video while the daily limit is not reached.
        if (noAdEvent.adState == 2) {
            closeBottomFloatAd()
            // Falls back to 10 minutes when there is no incentive config or its freeTime is 0 or
            // less.
            var freeCount = 10
            val adIncentiveVideo = AppContext.getInstance()!!.getCommonADConfig()?.readerIncentiveVideo
            if (adIncentiveVideo != null && adIncentiveVideo.freeTime > 0) {
                freeCount = adIncentiveVideo.freeTime
            }
            recordShowCount()
            ToastUtils.show("解锁成功，您可畅读全站" + freeCount + "分钟免广告~")
        } else {
            showBottomFloatAd(readerInfo, bottomFloatAdView)
            if (!hasReachedIncentiveLimit()) {
                loadRewardVideo(true)
            }
        }
    }

    /*预加载阅读器激励视频*/
    fun loadRewardVideo(force: Boolean) {
        // A presenter is only rebuilt when none exists or force is true, so onRewardVideoClick
        // with force false reuses a preloaded video.
        if (rewardPresenter == null || force) {
            val adConfig = AppContext.getInstance()!!.getCommonADConfig()
            // The common config is asserted non-null; without an incentive video entry the method
            // returns and keeps any earlier presenter.
            val readerIncentiveVideo =
                adConfig!!.readerIncentiveVideo ?: return

            // Each rebuild replaces the old presenter, so callbacks from the previous one no
            // longer reach this field.
            rewardPresenter = ADPresenter(bookCommonData.activity)
            rewardPresenter!!.setStrategy(
                ADStrategyFactory.create(
                    readerIncentiveVideo.showType,
                    ADPosition.READER_REWARD_VIDEO.adName
                )
            )
            rewardPresenter!!.addADConfigInfo(
                buildAdFacades(
                    readerIncentiveVideo.sourceList,
                    ADPosition.READER_REWARD_VIDEO.position, null, 0, 0, 0, 0
                )
            )
            // Only onADLoaded adds behaviour; the end and error overrides just call the base
            // adapter.
            rewardPresenter!!.setADListener(object : ADListener.ADAdapterListener() {

                override fun onADEnd(adFacade: ADFacade) {
                    super.onADEnd(adFacade)
                }

                override fun onADError(adFacade: ADFacade, e: Throwable) {
                    super.onADError(adFacade, e)
                }

                override fun onADLoaded(adFacade: ADFacade) {
                    super.onADLoaded(adFacade)
                    MobclickAgent.onEvent(bookCommonData.activity, "reward_video_ok")
                    // Once a video is loaded, the consume log for the current user is requested;
                    // this asserts that a current user exists.
                    EngineRegistry.getInstance()
                        .payEngine
                        .getConsumeLog(AppContext.getInstance()!!.currentUser!!.uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :
                            Observer<BaseResult<String>> {

                            override fun onSubscribe(d: Disposable) {}

                            override fun onNext(stringBaseResult: BaseResult<String>) {

                                // On success the daily count rises, the next video is preloaded
                                // while under the limit, the user sees a toast with freeTime, and
                                // the balance refresh runs.
                                if (stringBaseResult.checkParams()) {
                                    recordShowCount()
                                    if (!hasReachedIncentiveLimit()) {
                                        loadRewardVideo(true)
                                    }
                                    // If any part of the incentive config is missing, the
                                    // exception is printed and the toast text uses an empty count.
                                    var freeCount = ""
                                    try {
                                        freeCount = AppContext.getInstance()!!.getCommonADConfig()!!
                                            .readerIncentiveVideo!!
                                            .freeTime.toString()

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    ToastUtils.show("恭喜您获得" + freeCount + "书券，书券可抵扣书币使用哦~")
                                    refreshUserBalance()
                                    // This success branch is the only place rewardWatching is
                                    // cleared; a failed result or network error leaves it true.
                                    rewardWatching = false
                                } else {
                                    ToastUtils.show(stringBaseResult.msg)
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.printStackTrace()
                                ToastUtils.show("网络请求错误")
                            }

                            override fun onComplete() {}
                        })
                }

            })
            rewardPresenter!!.showAD(bookCommonData.activity)
        }
    }

    /*阅读器激励按钮点击事件*/
    fun onRewardVideoClick(ivIncentive: View) {
        // A null user or uid 0 counts as not logged in and opens the login screen instead of
        // playing.
        val userInfo = AppContext.getInstance()?.currentUser
        if (userInfo == null || userInfo.uid == 0L) {
            ToastUtils.show("登入后即可看视频送书券哦~")
            Navigator.openLogin(bookCommonData.activity)
        } else {
            // Loads without force, so an existing preloaded presenter is played rather than
            // rebuilt.
            loadRewardVideo(false)
            rewardWatching = true
            MobclickAgent.onEvent(bookCommonData.activity, "reward_video_click")
            // Asserts that rewardPresenter exists after loadRewardVideo; that call returns early
            // without creating one when the config has no incentive video entry.
            rewardPresenter!!.playAd(bookCommonData.activity)
        }
    }

    /**
     * 显示底部浮动广告
     *
     * @param readerInfo 书籍信息
     * @param adView     在此adView里面显示广告
     */
    fun showBottomFloatAd(readerInfo: BookInfo?, adView: ViewGroup) {
        // Both views are looked up inside adView; the logo image is asserted present and, when
        // tapped, opens the charge screen with a fixed source label.
        val mAdContentView = adView!!.findViewById<FrameLayout>(R.id.ll_ad_log_root)
        val adLogView = adView!!.findViewById<ImageView>(R.id.ll_ad_log)!!
        adLogView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val activity = bookCommonData.activity
                val from = "会员底图"

                Navigator.openCharge(activity, from)
            }
        })
        // When canShowBottomFloat is false the container is hidden. Otherwise it is made visible
        // before the config check, so it stays visible if that check returns.
        if (canShowBottomFloat()) {
            adView.visibility = View.VISIBLE
            if (AppContext.getInstance()
                    ?.getCommonADConfig() == null
            ) {
                return
            }
            val screenWidth = DeviceUtils.getScreenWidthDp(bookCommonData.activity)
            // The banner height is 16% of the screen width in dp. Example: a 375 dp wide screen
            // gives 60 dp, which is converted to pixels for the layout height, while the width is
            // the full screen width in pixels.
            val layoutHeight = (screenWidth * 0.16).toInt()
            adView.layoutParams.width = DeviceUtils.getScreenWidth(bookCommonData.activity)
            adView.layoutParams.height = DeviceUtils.dpToPx(bookCommonData.activity, layoutHeight.toFloat())
            val readerBottomFloat = AppContext.getInstance()?.getCommonADConfig()?.readerBottomFloat
            if (readerBottomFloat != null) {
                // An existing presenter is reused, but its strategy and listener are replaced and
                // its old ads cleared, so repeated calls do not stack ad sources.
                if (bottomFloatPresenter == null) {
                    bottomFloatPresenter =
                        ADPresenter(bookCommonData.activity)
                }
                val strategy = ADStrategyFactory.create(
                    readerBottomFloat.showType,
                    ADPosition.READER_BOTTOM_FLOAT.adName
                )
                bottomFloatPresenter?.setStrategy(strategy)
                // Clearing before adding keeps only the sources from the current config.
                bottomFloatPresenter?.clearAD()
                bottomFloatPresenter?.addADConfigInfo(
                    buildAdFacades(
                        readerBottomFloat.sourceList,
                        ADPosition.READER_BOTTOM_FLOAT.position,
                        mAdContentView,
                        layoutHeight,
                        screenWidth,
                        readerBottomFloat.carouselDuration,
                        0
                    )
                )
                bottomFloatPresenter?.setADListener(object :
                    ADListener.ADAdapterListener() {

                    override fun onADLoaded(adFacade: ADFacade) {
                        super.onADLoaded(adFacade)
                        adView.setVisibility(View.VISIBLE)
                        mAdContentView!!.visibility = View.VISIBLE
                    }

                    override fun onADClosed(adFacade: ADFacade?) {
                        super.onADClosed(adFacade)
                        mAdContentView!!.visibility = View.GONE
                    }

                    // Hiding is posted to adView's message queue, so it runs on the UI thread
                    // after the current callback returns.
                    override fun onADEnd(adFacade: ADFacade) {
                        super.onADEnd(adFacade)
                        adView.post(object : Runnable {
                            override fun run() {
                                mAdContentView!!.visibility = View.GONE
                            }
                        })
                    }
                })
                bottomFloatPresenter!!.showAD(bookCommonData.activity)
            }
        } else {
            adView.visibility = View.GONE
        }
    }

    /**
     * Maps each configured ad source, in list order, to one ADFacade that shares the given
     * position, root view, size, carousel time and radius. The source supplies ids, type, weight
     * and order.
     */
    fun buildAdFacades(
        adSourceList: List<CommonADConfig.ADSource>,
        position: Int,
        rootView: ViewGroup?,
        height: Int,
        width: Int,
        time: Int,
        radius: Int
    ): List<ADFacade> {
        return Lists.map(
            adSourceList, object : Functions.Function<CommonADConfig.ADSource,
                    ADFacade> {
                override fun apply(adSource: CommonADConfig.ADSource): ADFacade {
                    // Only QC-type sources get a click handler, and that handler holds the
                    // activity through a WeakReference; every other type gets null.
                    return ADFacade.Builder()
                        .setPosition(position)
                        .setRootView(rootView)
                        .setAppName(
                            bookCommonData.activity.getString(
                                com.qq.e.R.string.app_name
                            )
                        )
                        .setAid(adSource.appID)
                        .setPid(adSource.placeID)
                        .setType(adSource.type)
                        .setHeight(height)
                        .setWidth(width)
                        .setWeight(adSource!!.rate)
                        .setOrder(adSource.supplySort)
                        .setTime(time)
                        .setRadius(radius)
                        .setQCADClickListener(if (adSource.type == ADType.QC.type) QcAdClickHandler(
                            WeakReference(bookCommonData.activity)
                        ) else null)
                        .build()
                }
            })
    }

    /**
     * 判断底部是否浮动广告
     */
    fun canShowBottomFloat(): Boolean {
        // The banner is allowed only when the user is not a super VIP, the timer in TimerManager
        // is not running, and the config has a bottom-float entry.
        val bottomFloat = AppContext.getInstance()?.getCommonADConfig()?.readerBottomFloat
        val userInfo = AppContext.getInstance()?.currentUser
        val isSuperVip = UserInfo.isSuperVip(userInfo)
        // The negation turns the three blocking conditions into one permission.
        return !(isSuperVip
                || TimerManager.getInstance()
            .isRunning()
                || bottomFloat == null)
    }

    /**
     * 是否达到激励广告播放上限
     */
    protected fun hasReachedIncentiveLimit(): Boolean {
        // An empty record or a missing incentive config both mean the limit is not reached.
        val record = AppContext.getStringPref("sp_key_ady_show_ad_count", "")
        if (TextUtils.isEmpty(record)) {
            return false
        }
        val adIncentiveVideo =
            AppContext.getInstance()!!.getCommonADConfig()?.readerIncentiveVideo ?: return false
        val timeStart = record.split(",")[0].toLong()
        val recordCount = record.split(",")[1].toInt()
        // The limit comes from incentiveNum: 0 falls back to 3, and -1 disables the limit
        // entirely.
        var limitCount = AppContext.getInstance()!!.getCommonADConfig()!!.readerIncentiveVideo!!
            .incentiveNum
        if (limitCount == 0) {
            limitCount = 3
        } else if (limitCount == -1) {
            return false
        }
        // A record from an earlier day counts as 0. Example: record "T,3" with T as today and
        // incentiveNum 0 gives limit 3 and count 3, so 3 <= 3 returns true.
        val count = if (timeStart == DeviceUtils.getTodayStartMillis()) recordCount else 0
        return limitCount <= count
    }

    /**
     * 是否显示视频激励广告
     */
    fun canShowRewardVideo(): Boolean {
        // A video is offered only when the daily limit is not reached, a presenter has been
        // preloaded, the timer is not running and no video is marked as being watched.
        return !(hasReachedIncentiveLimit()
                || rewardPresenter == null
                || TimerManager.getInstance()
            .isRunning()
                || rewardWatching)
    }
}
