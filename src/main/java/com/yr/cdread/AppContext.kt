/*
 * Application subclass that owns process-wide state: a greenDAO session, preference helpers,
 * cached common, ad and pay configs, the current user, and the shelf status ids. onCreate restores
 * the configs and the logged-in user from preference JSON. fetchRemoteConfigs and fetchPayConfig
 * later replace them from the network and write the JSON back. Lifecycle callbacks count started
 * activities and keep ActivityStack up to date. They also reopen the splash page as an open-screen
 * hang ad after a long enough background stay, and post a BackgroundEvent when reading screens sit
 * in the background. Most helpers need onCreate to have run first, because the preferences and
 * getInstance depend on instance.
 */
package com.yr.cdread

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.multidex.MultiDex

import com.bumptech.glide.Glide
import com.coder.mario.android.utils.NumberUtils
import com.google.gson.Gson
import com.jasmine.ultra.reborn.manager.JasmineHotManager
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.yr.cdread.activity.BaseActivity
import com.yr.cdread.activity.BookInfoDetailActivity
import com.yr.cdread.activity.SplashActivity
import com.yr.cdread.activity.TxtReaderActivity
import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.CommonADConfig
import com.yr.cdread.bean.CommonConfig
import com.yr.cdread.bean.ConfigInfo
import com.yr.cdread.bean.PayConfig
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.event.MessageEvent
import com.yr.cdread.bean.result.CommonADResult
import com.yr.cdread.bean.result.CommonConfigResult
import com.yr.cdread.bean.result.FirstOpenResult
import com.yr.cdread.bean.result.InitDataResult
import com.yr.cdread.bean.result.InitSearchResult
import com.yr.cdread.bean.trans.RuleFictionInfo
import com.yr.cdread.dao.DaoMaster
import com.yr.cdread.dao.DaoSession
import com.yr.cdread.dao.NovelOpenHelper
import com.yr.cdread.dao.bean.MessageInfo
import com.yr.cdread.dao.bean.ShelfRecordInfo
import com.yr.cdread.dao.helper.BookInfoModel
import com.yr.cdread.dao.helper.BookMarkModel
import com.yr.cdread.navigation.ActivityStack
import com.yr.cdread.navigation.ContentCache
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.translate.ChapterParser
import com.yr.cdread.utils.AppUtils
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.LogUtils
import com.yr.cdread.utils.NetworkUtils2
import com.yr.cdread.utils.StringUtils
import com.yr.cdread.utils.TimeUtils
import com.yr.cdread.vm.ShelfViewModel
import com.yr.common.ad.ADContext
import com.yr.common.ad.bean.QcADResult
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.Result
import com.yr.corelib.util.Functions.Function

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class AppContext : Application() {
    // 为 0 时，BaseActivity 回到前台会重新打开启动页
    @JvmField
    var screenHangState: Int = 0
    private var configInfo: ConfigInfo? = null
    private var commonConfig: CommonConfig? = null
    private var payConfig: PayConfig? = null
    /**
     * Raw ad config; read it through getCommonADConfig, which hides it while shichang_switch_key
     * or sp_key_is_open_young is true.
     */
    private var commonADConfig: CommonADConfig? = null
    private var initDataResult: InitDataResult? = null
    private var initSearchResult: InitSearchResult? = null
    private var daoSession: DaoSession? = null
    private var firstOpenResult: FirstOpenResult? = null
    private var gson: Gson? = null
    /**
     * Set from the config_info JSON at start, or through the currentUser setter; null means the
     * guest is current.
     */
    private var loggedInUser: UserInfo? = null
    /**
     * Guest identity created in onCreate with the device id and uid 0; logoutUser moves the old
     * user's records to this uid.
     */
    private var guestUser: UserInfo? = null
    private var bookInfoModel: BookInfoModel? = null
    private var translateRules: List<RuleFictionInfo>? = null
    private var currentActivity: Activity? = null
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; 0 means no activity is
     * started.
     */
    private var startedActivityCount = 0
    /**
     * 1 after any resume and 0 after any stop; pauses leave it unchanged.
     */
    private var resumedState = 0
    /**
     * Holds whichever stage of the background timer chain from onActivityStopped is pending, so
     * the next resume can cancel it.
     */
    private var shelfTimer: Disposable? = null
    /**
     * Filled asynchronously by fetchRemoteConfigs and keyed by each QC ad's position.
     */
    private val bannerAdMap: HashMap<Int, QcADResult.QcAdInfo> = HashMap()
    /**
     * Filled the same way as bannerAdMap, but keyed by planId.
     */
    private val appExitAdMap: HashMap<Int, QcADResult.QcAdInfo> = HashMap()
    /**
     * Book ids returned by the book-status request; every access synchronizes on the set, because
     * refreshShelf updates it from RxJava threads.
     */
    private val shelfBookIds: MutableSet<String> = HashSet()

    // 缓存线程池
    private val cachedExecutor: ExecutorService = Executors.newCachedThreadPool()

    // 固定大小线程池
    private val fixedExecutor: ExecutorService = Executors.newFixedThreadPool(4)

    /**
     * Starts the shelf refresh loop at most once: while the interval subscription is alive,
     * further run() calls do nothing, so refreshSearchData can be called repeatedly.
     */
    private val shelfRefreshTask: Runnable =
            object : Runnable {
                private var shelfTimerTask: Disposable? = null

                override fun run() {
                    if (shelfTimerTask == null || shelfTimerTask!!.isDisposed) {
                        // The interval's first tick comes after one minute, so refreshShelf is
                        // also called right away below. An error ends the subscription, which then
                        // reports disposed, so the next run() starts a fresh loop.
                        shelfTimerTask = Observable.interval(1L, 1L, TimeUnit.MINUTES, Schedulers.newThread()).subscribe(
                                Consumer<Long> { refreshShelf() },
                                TimerErrorLogger
                        )
                        refreshShelf()
                    }
                }
            }

    companion object {
        /**
         * Set by onTrimMemory once the UI is hidden, then consumed and reset by the next
         * onActivityResumed.
         */
        private var trimmedToBackground = false
        private var instance: AppContext? = null
        /**
         * Time of the latest trim callback; onActivityResumed also stamps it, so a hang time is
         * measured from the last trim before the resume.
         */
        private var lastTrimTimeMillis: Long = 0

        @JvmStatic
        fun getInstance(): AppContext? {
            return instance
        }

        /**
         * Opened lazily on first use; any access before onCreate sets instance fails at
         * getInstance()!!.
         */
        val preferences: SharedPreferences by lazy {
            return@lazy getInstance()!!.getSharedPreferences(
                    "config.pref", Context.MODE_PRIVATE
            )
        }

        /**
         * Never returns null: a missing key gives default, and a null default becomes the empty
         * string.
         */
        fun getStringPref(key: String, default: String?): String {
            return preferences.getString(key, default) ?: default.orEmpty()
        }

        fun getBooleanPref(key: String?, default: Boolean): Boolean {
            return preferences.getBoolean(key, default)
        }

        fun getIntPref(key: String?, default: Int): Int {
            return preferences.getInt(key, default)
        }

        fun getLongPref(key: String?, default: Long): Long {
            return preferences.getLong(key, default)
        }

        /**
         * Each put uses apply(): the new value can be read at once and is written to disk in the
         * background.
         */
        fun putStringPref(key: String?, value: String?) {
            preferences.edit().putString(key, value).apply()
        }

        fun putBooleanPref(key: String?, value: Boolean) {
            preferences.edit().putBoolean(key, value).apply()
        }

        fun putIntPref(key: String?, value: Int) {
            preferences.edit().putInt(key, value).apply()
        }

        fun putLongPref(key: String?, value: Long) {
            preferences.edit().putLong(key, value).apply()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files right after the base context attaches, before onCreate
        // runs.
        MultiDex.install(base)
    }


    override fun onCreate() {
        super.onCreate()
        // instance is set first, because the preference helpers and getInstance calls below depend
        // on it.
        instance = this
        trimmedToBackground = false
        initDatabase()
        loadCachedConfigs()
        registerLifecycleCallbacks()
        bookInfoModel = BookInfoModel()

        initUmeng()

        // Read-activity time starts at 0 on every cold start.
        putIntPref("sp_rad_read_activity_time", 0)
        ADContext.getInstance().init(this, DeviceUtils.getUniqueDeviceId(this), AppUtils.getChannelName(this, false),
                "com.qc.pudding_cache")
        ADContext.getInstance().setiAppModulePlug(AppModulePlugImpl())
        QbSdk.initX5Environment(instance, X5InitCallback())
        guestUser = UserInfo()        // 创建默认的游客身份用户
        guestUser?.deviceId = DeviceUtils.getUniqueDeviceId(this)
        // uid 0 is the guest id; the read-history sync keeps histories stored under "0", and
        // logoutUser moves records there.
        guestUser?.uid = 0L
        // Must follow the creation of guestUser, since initGender writes its sex field through a
        // safe call.
        initGender()
        // These two flags are cleared on every cold start.
        putBooleanPref("sp_key_apply_book_has_warming", false)
        putBooleanPref("sp_key_auto_buy_INITED", false)
        TimeUtils.init(this)
    }

    /**
     * 游客的性别取自偏好设置，启动页会再读一次。
     */
    fun initGender() {
        // An unset preference gives 0.
        guestUser?.sex = getIntPref("sp_key_sex_type", 0)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Drops Glide's memory cache and bitmap pool; the disk cache is untouched.
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels from TRIM_MEMORY_UI_HIDDEN upward mean the UI left the screen, which arms the
        // open-screen hang check; lower running levels only update the timestamp.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            trimmedToBackground = true
        }
        lastTrimTimeMillis = System.currentTimeMillis()
    }

    private fun initDatabase() {
        // Opens the writable database synchronously on the calling thread, which is the main
        // thread when called from onCreate; later code uses daoSession with !!, so this must have
        // run.
        val helper = NovelOpenHelper(this, "YR_cdread_DB")
        val db: SQLiteDatabase = helper.writableDatabase
        val daoMaster = DaoMaster(db)
        daoSession = daoMaster.newSession()
    }

    /**
     * Called from fetchRemoteConfigs each time a common-config reply has isOceanSDKOn equal to 1.
     */
    private fun initJasmine() {
        var imei: String? = null
        // The IMEI is read only up to API 28; on newer releases it stays null.
        imei = if (Build.VERSION.SDK_INT <= 28) {
            DeviceUtils.getImei(instance)
        } else null
        // A null, non-digit or invalid value is replaced by the empty string before init.
        if (null == imei || !TextUtils.isDigitsOnly(imei) || !StringUtils.isValid(imei)) {
            imei = ""
        }
        LogUtils.logDebug("Jasmine", "imei :$imei")
        JasmineHotManager.getInstance(instance).init("YOUR_JASMINE_APP_ID", imei, true, JasmineLoadCallback())
    }

    private fun registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Every created activity is tracked; onActivityDestroyed removes it again.
                ActivityStack.addActivity(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                setStartedCount(getStartedCount() + 1)
            }

            override fun onActivityResumed(activity: Activity) {
                setResumedState(1)
                // Any resume cancels a pending background timer, so coming back within 100 ms plus
                // 30 s posts no BackgroundEvent.
                if (shelfTimer != null && !shelfTimer!!.isDisposed) {
                    shelfTimer!!.dispose()
                }
                // While screenHangState is 0, a BaseActivity that comes to the front is sent to
                // the splash page; the early return leaves currentActivity and the trim state
                // untouched.
                if (screenHangState == 0 && activity is BaseActivity) {
                    Navigator.openSplash(activity)
                    return
                }
                setCurrentActivity(activity)
                // Snapshot the trim time and flag, then reset both so the next background cycle
                // starts fresh.
                val lastTrimTimeMillis = AppContext.lastTrimTimeMillis
                val isTrimmedToBackground = trimmedToBackground
                AppContext.lastTrimTimeMillis = System.currentTimeMillis()
                trimmedToBackground = false
                if (!isTrimmedToBackground) {
                    return
                }
                run {
                    // An ad config whose hang source list is empty stops here; a null config or
                    // null hang info skips the let block below.
                    if (getInstance()?.getCommonADConfig()?.openScreenHangInfo?.sourceList?.isEmpty() == true) {
                        hangLog("开屏挂起广告未配置，或者开屏挂起广告配置的素材列表为空")
                        return
                    }
                }

                // getCommonADConfig returns null while shichang_switch_key or sp_key_is_open_young
                // is true, so no hang ad is considered then.
                getInstance()?.getCommonADConfig()?.openScreenHangInfo?.let { hangInfo ->
                    var hangMax = hangInfo.hangTriggerTime
                    // The sp_key_short_screen_hang preference sets the threshold to 0 minutes, so
                    // any background stay qualifies.
                    if (getBooleanPref("sp_key_short_screen_hang", false)) {
                        hangMax = 0
                    }
                    // Example: with hangTriggerTime 5 and a trim 3 minutes before the resume,
                    // hangTime is 180000 ms, below 300000 ms, so no ad is shown.
                    var hangTime = System.currentTimeMillis() - lastTrimTimeMillis
                    if (hangTime < hangMax * 60 * 1000) {
                        hangLog(String.format("不到开屏挂起时间,实际要求时长(%s分钟),当前时长(%s分钟)", hangMax, (hangTime / 60 / 1000)))
                        return
                    }
                    // Stored as a yyyyMMdd date, a dash and the shown count, as written by
                    // showOpenScreenHang. The default "0-0" never matches today's date, so it
                    // counts as a new day.
                    val result: String? = getStringPref("sp_key_open_screen_hang_count", "0-0")
                    if (result == null && hangInfo.hangUpNum >= 0) {
                        showOpenScreenHang(activity, 1)
                    } else if (result == null) {
                        hangLog("配置的单日开屏广告挂起次数为负数值")
                    } else {
                        val results: Array<String> = result.split("-").toTypedArray()
                        val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                        // A value without exactly two parts, or one from another day, restarts the
                        // daily count at 1.
                        if ((2 != results.size || sdf.format(Date(System.currentTimeMillis())) != results[0]
                                        ) && hangInfo.hangUpNum >= 0) {
                            showOpenScreenHang(activity, 1)
                        } else {
                            val value = NumberUtils.parseInt(results[1], 0)
                            // hangUpNum 0 means no daily limit. Otherwise, with hangUpNum 3 and a
                            // stored count of 2 today, the ad shows and count 3 is stored; at
                            // count 3 it is refused until the date changes.
                            if (hangInfo.hangUpNum == 0) {
                                hangLog(String.format("不限单日广告展示次数(已累计展示%s次)", value))
                                showOpenScreenHang(activity, value + 1)
                            } else if (hangInfo.hangUpNum > value) {
                                showOpenScreenHang(activity, value + 1)
                            } else {
                                hangLog(String.format("开屏挂起广告展示次数已经超过配置的单日展示次数(%s次)", hangInfo.hangUpNum))
                            }
                        }
                    }
                }
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                // Decrement first, then mark not resumed; the background chain begins only when no
                // activity remains started.
                setStartedCount(getStartedCount() - 1)
                setResumedState(0)
                if (getStartedCount() == 0 && getResumedState() == 0) {
                    // After a 100 ms grace period, the chain checks whether a book detail or
                    // reader page is still in ActivityStack; if so, it posts a BackgroundEvent 30
                    // s later. Each stage is stored in shelfTimer, so a resume cancels it.
                    shelfTimer = Single.timer(100L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(Consumer<Long> {
                                if (null == ActivityStack.activities) {
                                    return@Consumer
                                }
                                var isRead = false
                                for (i in ActivityStack.activities) {
                                    if (i is BookInfoDetailActivity ||
                                            i is TxtReaderActivity
                                    ) {
                                        isRead = true
                                    }
                                }
                                if (isRead) {
                                    shelfTimer = Observable.timer(30000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).subscribe(BackgroundEventPublisher)
                                }
                            }
                    )
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Only activities tracked by ActivityStack are removed.
                if (ActivityStack.activities != null && !ActivityStack.activities.isEmpty() && ActivityStack.activities.contains(
                                activity
                        )
                ) {
                    ActivityStack.removeActivity(activity)
                }
            }

            private fun hangLog(logStr: String) {

            }
        })
    }

    fun loadCachedConfigs() {
        // The logged-in user is restored from its JSON. logoutUser writes Gson's text for null
        // here, which parses back to null and keeps the guest current.
        val info = getStringPref("config_info", "")
        if (!StringUtils.isEmpty(info)) {
            loggedInUser = getGson().fromJson(info, UserInfo::class.java)
        }

        // Each config is restored only when its stored JSON is non-empty; otherwise the field
        // keeps its current value.
        Maybe.ofNullable(getStringPref("sp_common_config", ""))
                .filter(NonEmptyStringFilter)
                .map(Function<String?, CommonConfig?> { s -> getGson().fromJson(s, CommonConfig::class.java) })
                .ifPresent(com.yr.corelib.util.Functions.Consumer<CommonConfig?> { config -> setCommonConfig(config) })
        Maybe.ofNullable(getStringPref("sp_cac", ""))
                .filter(NonEmptyStringFilter)
                .map(Function<String?, CommonADConfig?> { s -> getGson().fromJson(s, CommonADConfig::class.java) })
                .ifPresent(com.yr.corelib.util.Functions.Consumer<CommonADConfig?> { config -> setCommonADConfig(config) })
        Maybe.ofNullable(getStringPref("sp_pay_config", ""))
                .filter(NonEmptyStringFilter)
                .map(Function<String?, PayConfig?> { s -> getGson().fromJson(s, PayConfig::class.java) })
                .ifPresent(com.yr.corelib.util.Functions.Consumer<PayConfig?> { config -> setPayConfig(config) })
    }


    fun loadTranslateRules() {
        // Rules cached by fetchTranslateRules take precedence; an empty cache falls back to
        // ChapterParser's default rules.
        val json: String? = ContentCache.getInstance().getCachedContent("key_translate_rules")
        translateRules = if (!TextUtils.isEmpty(json)) {
            getGson().fromJson(
                    json, object : com.google.gson.reflect.TypeToken<List<RuleFictionInfo>?>() {}.type
            )
        } else {
            ChapterParser.getDefaultRules()
        }
    }

    /**
     * Two independent requests, one for the common config and one for the ad config. Each runs on
     * io and is handled on the main thread, so their replies may arrive in either order.
     */
    fun fetchRemoteConfigs() {
        /*获取通用配置*/
        EngineRegistry.getInstance().configEngine.getCommonConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CommonConfigResult>() {
                    override fun onNext(commonConfigResult: CommonConfigResult) {
                        // A reply is applied only when checkParams passes and data is present;
                        // errors are only printed.
                        if (commonConfigResult.checkParams() && commonConfigResult.getData() != null) {
                            setCommonConfig(commonConfigResult.getData())
                            AppUtils.getVersionCode(this@AppContext).toString()
                            commonConfig?.paramInfo?.let {
                                // While isExamine is 1, the ad config is cleared and
                                // shichang_switch_key is stored as true, which also makes
                                // getCommonADConfig return null even if a later ad reply sets the
                                // field again.
                                if (it.isExamine == 1) {
                                    /*审核期间关闭广告*/
                                    getInstance()?.setCommonADConfig(null)
                                    putBooleanPref("shichang_switch_key", true)
                                } else {
                                    putBooleanPref("shichang_switch_key", false)
                                }
                                // When the flag is the string "1", the configured text is copied
                                // to the clipboard on every such reply.
                                if ("1" == it.isTaoommand) { /*淘口令的开关*/
                                    DeviceUtils.copyToClipboard(this@AppContext, it.taoommand)
                                }

                                if (it.isOceanSDKOn == 1) { /*开启时加载jasmine*/
                                    initJasmine()
                                }
                            }

                            // Persisted so that loadCachedConfigs can restore it on the next cold
                            // start.
                            putStringPref("sp_common_config", getGson().toJson(commonConfig))

                            if (getCommonConfig() != null && getCommonConfig()!!.transcodeInfo != null) {
                                val transcodeInfo = getCommonConfig()!!.transcodeInfo
                                // Rules are fetched only when both version and URL are set;
                                // fetchTranslateRules then downloads only when the version is
                                // newer than the stored one.
                                if (!TextUtils.isEmpty(transcodeInfo?.ruleVersion) && !TextUtils.isEmpty(transcodeInfo?.ruleUrl)) {
                                    getCommonConfig()?.transcodeInfo?.let { transcodeInfo1 ->
                                        getInstance()?.fetchTranslateRules(
                                                transcodeInfo1.ruleUrl,
                                                getCommonConfig()?.transcodeInfo?.ruleVersion?.toInt() ?: 0
                                        )
                                    }
                                    getInstance()?.fetchTranslateRules(
                                            getCommonConfig()?.transcodeInfo?.ruleUrl,
                                            getCommonConfig()?.transcodeInfo?.ruleVersion?.toInt() ?: 0
                                    )
                                }
                            }
                            // A notice is inserted only if no message with its id exists yet, but
                            // MessageEvent is posted on every reply that carries a notice.
                            val message: MessageInfo? = getCommonConfig()?.noticeInfo?.toMessageInfo()
                            if (message != null) {
                                if (daoSession!!.messageInfoDao.load(message.id) == null) {
                                    daoSession!!.messageInfoDao.insert(message)
                                }

                                EventBus.getDefault().post(MessageEvent())
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                    }
                })
        /*获取广告配置*/
        EngineRegistry.getInstance().adConfigEngine.getAdConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<CommonADResult>() {
            override fun onNext(t: CommonADResult) {
                // Persisting goes through the gated getter. While shichang_switch_key or
                // sp_key_is_open_young hides ads, the stored JSON is Gson's null text and the maps
                // below are not rebuilt.
                if (t.checkParams()) {
                    setCommonADConfig(t.data)
                    putStringPref("sp_cac", getGson().toJson(getCommonADConfig()))
                    if (getCommonADConfig()?.appExit != null) {
                        val appExit = getCommonADConfig()?.appExit!!
                        // Each map is cleared only when the new source list is non-empty, then
                        // refilled by one QC request per placeID. Replies arrive separately, so
                        // readers may see a partly filled map.
                        if (Lists.nonEmpty(appExit.sourceList)) {
                            getAppExitAdMap().clear()
                            for (info in appExit.sourceList) {
                                EngineRegistry.getInstance().adConfigEngine.getQcConfigInfo(info.placeID)
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<QcADResult>() {
                                            override fun onNext(t: QcADResult) {
                                                super.onNext(t)
                                                if (t.checkParams()) {
                                                    val qcAdInfo = t.data as QcADResult.QcAdInfo
                                                    getAppExitAdMap().put(qcAdInfo.planId, qcAdInfo)
                                                }
                                            }
                                        })
                            }
                        }
                    }
                    if (getCommonADConfig()?.banner != null) {
                        val banner = getCommonADConfig()?.banner!!
                        if (Lists.nonEmpty(banner.sourceList)) {
                            getBannerAdMap().clear()

                            for (info in banner.sourceList) {
                                val placeID = info.placeID
                                EngineRegistry.getInstance().adConfigEngine.getQcConfigInfo(placeID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : BaseObserver<QcADResult>() {
                                            override fun onNext(t: QcADResult) {
                                                super.onNext(t)
                                                if (t.checkParams()) {
                                                    val qcAdInfo = t.data as QcADResult.QcAdInfo
                                                    // Two banner sources with the same position keep
                                                    // whichever reply arrived last.
                                                    getBannerAdMap().put(qcAdInfo.position, qcAdInfo)
                                                }
                                            }
                                        })
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Same pattern as the common config: apply a valid reply and persist its JSON under
     * sp_pay_config for the next cold start.
     */
    fun fetchPayConfig() {
        EngineRegistry.getInstance().userConfigEngine.getPayConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResult<PayConfig>>() {
                    override fun onNext(t: BaseResult<PayConfig>) {
                        if (t.checkParams() && t.data != null) {
                            setPayConfig(t.data)
                            putStringPref("sp_pay_config", getGson().toJson(getPayConfig()))
                        }
                    }
                })
    }

    /**
     * 初始化友盟统计与分享
     */
    fun initUmeng() {
        var channel = AppUtils.getChannelName(instance, false) ?: ""
        // A missing channel becomes develop_invalid, which the split below shortens to develop.
        if (TextUtils.isEmpty(channel)) {
            channel = "develop_invalid"
        }

        if (!TextUtils.isEmpty(channel)) {
            // Only the part before the first underscore is kept: "store_01" becomes "store", and
            // "_abc" becomes the empty string.
            val arrChannel = channel.split("_".toRegex()).toTypedArray()
            if (arrChannel.isNotEmpty()) {
                channel = arrChannel[0]
            }
        }

        // Spaces, braces or brackets fall back to develop_invalid, as do an all-digit name and
        // names of 256 or more characters. TextUtils.isDigitsOnly is true for the empty string, so
        // "_abc" also ends up as develop_invalid.
        Pattern.compile("[ {}\\[\\]]").matcher(channel).also { p ->
            if (p.find())
                channel = "develop_invalid"

            if (TextUtils.isDigitsOnly(channel) || channel.length >= 256)
                channel = "develop_invalid"
        }

        // Umeng statistics start with the normalized channel and the phone device type; the share
        // platforms are registered next.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://www.baidu.com/")
        UMShareAPI.get(this)
    }

    @SuppressLint("CheckResult")
    fun refreshShelf() {
        // The ids are cleared and listeners notified before the load, so observers see an empty
        // status set until the new reply arrives.
        synchronized(shelfBookIds) { shelfBookIds.clear() }
        ShelfViewModel.postShelfEvent(292, emptyList())
        // Loads the current user's shelf, using uid 0 when there is none, and keeps the valid
        // entries. ShelfBookCollector collects their BookInfo objects, and after one second the
        // server is asked for status by book id. An empty shelf still reaches the status request
        // with an empty id list, because reduce emits its seed.
        bookInfoModel!!.getShelfInfoList(if (null == currentUser) 0L else currentUser!!.uid).filter(NonEmptyShelfFilter).flatMapObservable(ShelfInfoFlattener)
                .filter(ValidShelfFilter).reduce(ArrayList<BookInfo>(), ShelfBookCollector)
                .delay(1L, TimeUnit.SECONDS).subscribe(
                        Consumer<ArrayList<BookInfo>?> { books ->
                            EngineRegistry.getInstance().bookEngine.getBookStatus(Lists.map(books as List<BookInfo?>, BookIdExtractor)).subscribeOn(Schedulers.io())
                                    .retry(1L).subscribe(Consumer<BaseResult<List<String>>?> { it ->
                                        if (it != null && it.checkParams() && Lists.nonEmpty(it.data)) {
                                            synchronized(shelfBookIds) { shelfBookIds.addAll(it.data!!) }
                                        }
                                        ShelfViewModel.postShelfEvent(292, emptyList())
                                    }, ShelfErrorLogger)
                        }, ShelfLoadErrorLogger
                )
    }

    fun getCommonADConfig(): CommonADConfig? {
        // Returns the ad config only when shichang_switch_key is false and sp_key_is_open_young is
        // off. The switch defaults to true, so ads stay hidden until a common-config reply stores
        // false.
        return if (!getBooleanPref("shichang_switch_key", true) && !getBooleanPref("sp_key_is_open_young", false)) commonADConfig else null
    }

    fun getCommonConfig(): CommonConfig? {
        return commonConfig
    }

    fun getConfigInfo(): ConfigInfo? {
        return configInfo
    }

    fun getCurrentActivity(): Activity? {
        return currentActivity
    }

    fun getDaoSession(): DaoSession? {
        return daoSession
    }

    /**
     * 获取缓存线程池
     * 特点：
     * 1. 线程数量会根据任务动态调整
     * 2. 空闲线程会自动回收
     * 3. 适合执行大量生命周期短的异步任务
     */
    fun getCachedExecutor(): ExecutorService {
        return cachedExecutor
    }

    fun getAppExitAdMap(): HashMap<Int, QcADResult.QcAdInfo> {
        return appExitAdMap
    }

    fun getBannerAdMap(): HashMap<Int, QcADResult.QcAdInfo> {
        return bannerAdMap
    }

    fun getShelfTimer(): Disposable? {
        return shelfTimer
    }

    fun getFirstOpenResult(): FirstOpenResult? {
        return firstOpenResult
    }

    /**
     * 获取固定大小线程池（4 个线程）
     */
    fun getFixedExecutor(): ExecutorService {
        return fixedExecutor
    }

    fun getGson(): Gson {
        // Created on first use and reused afterwards.
        if (null == gson) {
            gson = Gson()
        }
        return gson!!
    }

    fun getInitDataResult(): InitDataResult? {
        return initDataResult
    }

    fun getInitSearchResult(): InitSearchResult? {
        return initSearchResult
    }

    /**
     * Returns a copy of the set that refreshShelf clears and refills.
     */
    fun getShelfBookIds(): Set<String> {
        synchronized(shelfBookIds) { return HashSet(shelfBookIds) }
    }

    fun getStartedCount(): Int {
        return startedActivityCount
    }

    fun getResumedState(): Int {
        return resumedState
    }

    fun getPayConfig(): PayConfig? {
        return payConfig
    }

    fun getTodayReadTime(): Maybe<Long> {
        // Today's total counts only if it was last updated on the same calendar day; a last update
        // on an earlier day, or never (0 is the epoch date), gives empty.
        val sdf = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return if (sdf.format(Date(getLongPref("last_update_read_time_key", 0L)))
                        == sdf.format(Date(System.currentTimeMillis()))
        ) {
            Maybe.of(getLongPref("sp_key_today_read_time", 0L))
        } else Maybe.empty()
    }

    fun getTotalReadTime(): Long {
        return getLongPref("sp_key_total_read_time", 0L)
    }

    fun getTranslateRules(): List<RuleFictionInfo>? {
        // Loaded lazily on the first request; fetchTranslateRules replaces it later.
        if (null == translateRules) {
            loadTranslateRules()
        }
        return translateRules
    }

    /**
     * The logged-in user takes precedence; otherwise the guest is returned.
     * Setting null does not log out. It only announces the guest; use logoutUser to clear the
     * session.
     */
    var currentUser: UserInfo?
        get() {
            if (null != loggedInUser) {
                return loggedInUser
            }
            return guestUser
        }
        set(value) {
            // A non-null user becomes the logged-in user, is persisted under config_info and is
            // posted on EventBus.
            if (null != value) {
                loggedInUser = value
                putStringPref("config_info", getGson().toJson(loggedInUser))
                EventBus.getDefault().post(loggedInUser)
            } else {
                EventBus.getDefault().post(guestUser)
            }
        }

    fun getCurrentUserOptional(): Maybe<UserInfo>? {
        return Maybe.ofNullable(currentUser)
    }

    /** Asks once in the background and hands a valid reply's data to keep. */
    @SuppressLint("CheckResult")
    private fun <T> fetchStartData(request: Observable<BaseResult<T>>, keep: (T) -> Unit) {
        // There is no observeOn, so keep runs on an io thread and the results are assigned off the
        // main thread.
        request.subscribeOn(Schedulers.io())
                .subscribe(object : BaseObserver<BaseResult<T>>() {
                    override fun onNext(result: BaseResult<T>) {
                        super.onNext(result)
                        if (result.checkParams() && result.getData() != null) {
                            keep(result.data)
                        }
                    }
                })
    }

    fun refreshSearchData() {
        fetchStartData(EngineRegistry.getInstance().bookEngine.initSearch) { setInitSearchResult(it) }
        // Starts the shelf refresh loop only the first time, or after the loop has ended; later
        // calls refresh just the search data.
        shelfRefreshTask.run()
    }

    fun refreshInitData() {
        fetchStartData(EngineRegistry.getInstance().bookEngine.initData) { initDataResult = it }
    }

    fun syncUserData() {
        // Only logged-in users sync; the chain continues in ShelfReadHistorySyncCallback,
        // ReadHistoryUploadCallback and ReadHistoryInsertCallback.
        if (UserInfo.isLogin(currentUser)) {
            val userEngine = EngineRegistry.getInstance().userEngine
            userEngine.getUserBooks(currentUser?.uid.toString()).subscribeOn(Schedulers.io())
                    .subscribe(ShelfReadHistorySyncCallback(this, userEngine))
        }
    }

    fun logoutUser() {
        // Does nothing when no user is logged in. The in-memory user is cleared and the guest
        // announced before the database work, which runs on the fixed pool.
        loggedInUser?.apply {
            val userId = this.uid
            loggedInUser = null
            putStringPref("config_info", getGson().toJson(loggedInUser))
            EventBus.getDefault().post(guestUser)
            // On the pool: reset the old user's bookmarks, move their shelf records to uid "0" and
            // sync the guest shelf, then move every stored read history to the guest uid in one
            // transaction.
            fixedExecutor.submit(Runnable {
                BookMarkModel().resetUserBookMarks(userId.toString())

                daoSession!!.shelfRecordInfoDao.apply {
                    if (bookInfoModel != null && guestUser != null) {
                        bookInfoModel!!.getShelfRecords(userId.toString()).ifPresent(com.yr.corelib.util.Functions.Consumer<List<ShelfRecordInfo?>> { records ->
                            records.forEach {
                                if (null != it) {
                                    it.uid = 0L.toString()
                                    update(it)
                                }
                            }
                            // Runs only when the old user had shelf records.
                            syncShelfForUser(guestUser?.uid)
                        }
                        )
                    }
                }

                daoSession!!.readHistoryDao.apply {
                    val readHistories = Result.of(this.loadAll()).getOrElse(emptyList())
                    readHistories.forEach {
                        it.uid = guestUser?.uid.toString()
                    }
                    this.updateInTx(readHistories)
                }


            })
        }
    }

    fun setCommonConfig(value: CommonConfig?) {
        commonConfig = value

    }

    fun setPayConfig(value: PayConfig?) {
        payConfig = value

    }

    fun setCommonADConfig(value: CommonADConfig?) {
        commonADConfig = value

    }

    fun setInitSearchResult(value: InitSearchResult?) {
        initSearchResult = value

    }

    fun setFirstOpenResult(value: FirstOpenResult?) {
        firstOpenResult = value
    }

    fun setCurrentActivity(value: Activity?) {
        currentActivity = value

    }

    fun setStartedCount(value: Int) {
        startedActivityCount = value

    }

    fun setResumedState(value: Int) {
        resumedState = value

    }

    fun setShelfTimer(value: Disposable?) {
        shelfTimer = value

    }


    fun syncShelfForUser(userId: Long?) {
        // A null id skips the sync.
        if (null == userId) {
            return
        }
        // A new ShelfViewModel is built on each call; the sync runs on io with a plain
        // BaseObserver.
        ShelfViewModel(bookInfoModel, EngineRegistry.getInstance().shelfRepository, bookInfoModel)
                .syncShelf(userId).subscribeOn(Schedulers.io()).subscribe(BaseObserver<Any>())
    }

    private fun showOpenScreenHang(activity: Activity?, screenHangCount: Int) {
        // Shows nothing for pages that are not BaseActivity, when there is no network, or on the
        // splash page itself.
        if (activity !is BaseActivity) {
            return
        }
        if (!NetworkUtils2.isNetworkAvailable(activity)) {
            return
        }
        if (activity is SplashActivity) {
            return
        }
        val s = String.format(
                "%s-%s",
                SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date(System.currentTimeMillis())),
                Integer.toString(screenHangCount)
        )
        // The count is saved just before navigation, so it only grows when the splash page is
        // opened.
        putStringPref("sp_key_open_screen_hang_count", s)
        Navigator.openSplash(activity)
    }

    fun fetchTranslateRules(url: String?, version: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        // Downloads only when the stored version (default -1) is lower: with stored version 3,
        // version 4 downloads and version 3 does not.
        if (getIntPref("sp_key_translate_rules", -1) < version) {
            if (!TextUtils.isEmpty(url)) {
                val mgr = EngineRegistry.getInstance()
                mgr.domainEngine.getRuleFictions(url!!).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<List<RuleFictionInfo>> {
                            override fun onSubscribe(d: Disposable) {}
                            // On success, the cache, the stored version and the in-memory rules
                            // are updated together; a failure stores nothing, so the next call
                            // with the same version tries again.
                            override fun onSuccess(t: List<RuleFictionInfo>) {
                                ContentCache.getInstance().cacheObject("key_translate_rules", t)
                                putIntPref("sp_key_translate_rules", version)
                                translateRules = t
                            }

                            override fun onError(e: Throwable) {
                            }
                        })

            }
        }
    }
}
