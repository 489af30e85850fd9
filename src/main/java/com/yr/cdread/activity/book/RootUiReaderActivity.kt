/*
 * Base reader screen that reads the BookInfo from its launch intent, goes full screen, and keeps
 * battery, clock and network state current through two broadcast receivers. Both receivers are
 * registered in initViews and released in onDestroy. The battery receiver stores the charge level
 * and redraws the reader_view DocumentView. On each minute tick it also redraws, and in the first
 * minute of a local day it posts a delayed balance refresh on the main-thread handler. The network
 * receiver signals networkMonitor when a connection comes back, and subclasses add behaviour
 * through onChapterChanged and the protected chapter collections.
 */
package com.yr.cdread.activity.book

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.R
import com.yr.cdread.activity.BaseActivity
import com.yr.cdread.activity.TxtReaderActivity
import com.yr.cdread.activity.book.control.ThemeSwitcher
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.ChapterInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.result.RemainMoneyInfo
import com.yr.cdread.dao.bean.BookMark
import com.yr.cdread.fragment.AutoNextPagerControlFragment
import com.yr.cdread.fragment.ChapterListFragment
import com.yr.cdread.fragment.ReaderMenuFragment
import com.yr.cdread.fragment.TTSControlFragment
import com.yr.cdread.utils.DisplayUtils
import com.yr.cdread.utils.ToastUtils
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Maybe
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import java.util.Vector
import kotlin.jvm.Volatile

open class RootUiReaderActivity : BaseActivity() {

    protected var lastFetchTime: Long = 0
    var lastSyncTime: Long = 0
    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    @Volatile
    protected var readerReady: Boolean = false
    /**
     * Volatile and nullable: readers should copy it to a local before checking it, as
     * isBookTranslated does.
     */
    @Volatile
    var bookInfo: BookInfo? = null
    protected var currentPageIndex: Int = 0
    protected var viewportWidth: Int = 0
    /**
     * Charge level in hundredths of a percent, for example level 45 of scale 100 gives 4500.
     */
    protected var batteryPercent: Int = 0
    protected var lastUpdateTime: Long = 0

    val themeControl: ThemeSwitcher by lazy { ThemeSwitcher() }

    override val layoutId: Int get() = 2131427390

    val chapterListFragment = ChapterListFragment.newInstance()
    val readerMenuFragment = ReaderMenuFragment()
    val ttsControlFragment = TTSControlFragment()
    val autoNextPagerControl = AutoNextPagerControlFragment()
    val networkMonitor = BookReaderStates()
    /**
     * A Vector, so single calls on the list are synchronized; Java callers see the getter as
     * getChapterInfoList.
     */
    @get:JvmName("getChapterInfoList")
    protected val chapters: MutableList<ChapterInfo> = Vector()
    val bookMarks: MutableList<BookMark> = ArrayList()
    protected val chapterMap: MutableMap<Int, ChapterInfo> = HashMap()
    val chapterKeys: MutableSet<String> = HashSet()
    /**
     * Starts at -100, a negative value, so it never matches a real list index until it is
     * assigned.
     */
    protected var requestedChapterIndex: Int = -100
    val books: MutableList<BookInfo> = ArrayList()
    protected val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    /**
     * Empty until a user is set; the midnight balance refresh changes nothing while it stays
     * empty.
     */
    var userInfoOptional: Maybe<UserInfo> = Maybe.empty()
    protected var disposable = Maybe.empty<Disposable>()

    /**
     * Requires the BookInfo extra; without it the screen shows a toast and finishes before any
     * receiver is registered.
     */
    override fun initViews() {
        MobclickAgent.onEvent(this, REPORT_READER_TAG)

        // On Android P and later, content is laid out into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params = window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = params
        }

        hideSystemUi()

        if (intent.hasExtra(TxtReaderActivity.getBookInfoKey())) {
            bookInfo = intent.getSerializableExtra(TxtReaderActivity.getBookInfoKey()) as BookInfo
        } else {
            ToastUtils.show(this, ReaderConfig.getInstance().isNightMode(), 2131689588)
            finish()
            return
        }

        // ACTION_TIME_TICK arrives every minute, so this one receiver also drives the clock redraw
        // and the midnight check.
        val batteryFilter = IntentFilter()
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        batteryFilter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(batteryReceiver, batteryFilter)

        val networkFilter = IntentFilter()
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(networkReceiver, networkFilter)
    }

    /**
     * Immersive sticky is added only on KitKat and later; the other flags hide the status and
     * navigation bars and keep the layout stable.
     */
    protected fun hideSystemUi() {
        val decorView = window.decorView
        val uiVisibility = ((if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else 0) or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        decorView.systemUiVisibility = uiVisibility
    }

    /**
     * True only when getNotchSize returns exactly two values and the second one is positive.
     */
    fun hasNotch(): Boolean {
        val display = DisplayUtils.getNotchSize(this)
        return display.size == 2 && display[1] > 0
    }

    protected fun isBookTranslated(): Boolean {
        // The volatile field is read once, so the null check and the isTranslate call use the same
        // object.
        val book = bookInfo
        return book != null && book.isTranslate()
    }

    /**
     * Empty hook for subclasses to react when the current chapter changes.
     */
    protected open fun onChapterChanged(chapterInfo: ChapterInfo?, adding: Boolean) {
    }

    /**
     * The pending gift task and its subscription are cancelled first so neither runs after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        giftRunnable?.let { handler.removeCallbacks(it) }
        giftDisposable?.dispose()
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when initViews finished early.
        try {
            unregisterReceiver(networkReceiver)
        } catch (e: IllegalArgumentException) {
        }
        try {
            unregisterReceiver(batteryReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    /**
     * The system bars are hidden again when the activity comes back from the stopped state.
     */
    override fun onRestart() {
        super.onRestart()
        hideSystemUi()
    }

    override fun initPreContent() {
        super.initPreContent()
        ReaderConfig.init(this)
        themeControl.applyTheme(this)
    }

    private val networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The first broadcast after registering is ignored
        private var isFirst: Boolean = true

        override fun onReceive(context: Context, intent: Intent) {
            // isFirst is cleared by any broadcast, including the WiFi actions, so only the very
            // first delivery is skipped.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action && !isFirst) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                try {
                    val networkInfo = connectivityManager.activeNetworkInfo
                    if (networkInfo != null && networkInfo.isConnected) {
                        // The signal is sent only when the active network exists and is connected,
                        // not when the connection is lost.
                        this@RootUiReaderActivity.networkMonitor.networkResumeSignal.emit()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            isFirst = false
        }
    }

    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
                // The level is multiplied as a float before truncating, so the result keeps two
                // decimal places of the percentage.
                this@RootUiReaderActivity.batteryPercent = (level * 1.0f / scale * 10000).toInt()
                findViewById<DocumentView>(R.id.reader_view)!!.updateView()
            } else if (intent.action == Intent.ACTION_TIME_TICK) {
                val currentTime = System.currentTimeMillis()
                val rawOffset = TimeZone.getDefault().getOffset(currentTime)
                // This finds the UTC millis of local midnight: shift to local time, round down to
                // a whole day, then shift back. With offset +8h and local time 00:00:30, the
                // remainder is 30000 ms, which is under 60000, so the refresh runs.
                var dayStart = (currentTime + rawOffset) / 86400000 * 86400000
                dayStart = dayStart - rawOffset
                // In the first minute of a new local day, refresh the user's balance
                if (System.currentTimeMillis() - dayStart < 60000) {
                    val task = Runnable {
                        val apiListBase = EngineRegistry.getInstance()
                        val payEngineRemote = apiListBase.getPayEngine()
                        // The request runs on the IO scheduler and is retried twice before errors
                        // go to ErrorPrinter; results are handled on the main thread.
                        giftDisposable = payEngineRemote.getGiftMoney(lastSyncTime)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .retry(2)
                            .subscribe({ result: BaseResult<RemainMoneyInfo>? ->
                                if (result != null && result.checkParams() && result.getData() != null) {
                                    // Money and voucher are written into the current user object,
                                    // then the reader view is redrawn to show them.
                                    userInfoOptional.ifPresent { info ->
                                        info!!.money = result.getData()!!.remainMoney
                                        info.voucher = result.getData()!!.remainVoucher
                                        findViewById<DocumentView>(R.id.reader_view)!!.updateView()
                                    }
                                }
                            }, ErrorPrinter)
                    }
                    // Only the latest posted task is kept, so onDestroy can remove it; it runs 3
                    // seconds after the tick.
                    giftRunnable = task
                    handler.postDelayed(task, 3000)
                }
                // The view is redrawn on every minute tick, whether or not a refresh was
                // scheduled.
                findViewById<DocumentView>(R.id.reader_view)!!.updateView()
            }
        }
    }

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private var giftRunnable: Runnable? = null
    private var giftDisposable: Disposable? = null

    companion object {
        protected const val REPORT_READER_TAG = "reader_enter"
    }
}
