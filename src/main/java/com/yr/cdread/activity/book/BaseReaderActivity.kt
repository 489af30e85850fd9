/*
 * Runs the reading screen around two state machines held by networkMonitor. One handles the
 * load-and-read flow: book check, chapter list, chapter content, speech, auto paging and relayout.
 * The other handles the overlay above the page: menu and speech seek line. onCreate wires the
 * transitions and listeners and then emits the start signal. Later, user actions and callbacks
 * emit signals, and onReaderSignal and onMoveSignal turn each signal into view, fragment and
 * loading work. bookReaderView lends the activity's book, chapter, mark and user state to the ad,
 * auto-page and volume-key helpers.
 */
package com.yr.cdread.activity.book

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.activity.TxtReaderActivity
import com.yr.cdread.activity.book.black.LastPageBlock
import com.yr.cdread.activity.book.control.AutoPager
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.activity.book.control.VolumeKeyPager
import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.ChapterInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.result.RemainMoneyInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.event.ReadTimeUpdateEvent
import com.yr.cdread.bean.event.TempNoAdEvent
import com.yr.cdread.dao.bean.BookMark
import com.yr.cdread.dao.bean.ReadHistory
import com.yr.cdread.dao.helper.BookMarkModel
import com.yr.cdread.fragment.AutoNextPagerControlFragment
import com.yr.cdread.fragment.ChapterListFragment
import com.yr.cdread.fragment.MarkListFragment
import com.yr.cdread.fragment.ReaderMenuFragment
import com.yr.cdread.fragment.TTSControlFragment
import com.yr.cdread.pop.ChoiceDialog
import com.yr.cdread.pop.FeedbackDialog
import com.yr.cdread.pop.SharePopupDialog
import com.yr.cdread.share.ShareListenerBuilder
import com.yr.cdread.utils.NetworkUtils2
import com.yr.cdread.utils.ToastUtils
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.decorator.SimpleAdapterDecorator
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.Result
import com.yr.corelib.util.ValuePair
import com.yr.corelib.util.statemachine.Signal
import com.yr.corelib.util.statemachine.StateMachine
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView
import com.yr.readerlibrary.setting.ReadProgressListener
import com.yr.readerlibrary.setting.ReaderSettingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * 阅读页：把阅读器的两个状态机（阅读流程、页面上方的浮层）接到加载、目录、书签、听书、
 * 自动翻页、设置和菜单上。
 */
open class BaseReaderActivity : BookLayoutActivity(), ReaderMenuFragment.ChapterMenuListener,
    TTSControlFragment.TtsCallback, AutoNextPagerControlFragment.PagerControlListener,
    MarkListFragment.BookMarkCallback, ChapterListFragment.ChapterListCallback {

    /**
     * 书签列表，和目录一起放在 layout_loading 里
     */
    val chapterLoader: MarkListFragment = MarkListFragment.newInstance()

    /**
     * 阅读器数据给页面块、广告和翻页控制使用
     */
    val bookReaderView: BookReaderView = object : BookReaderView {
        // Each getter reads the activity's field at call time, so helpers see the current book,
        // lists and index.
        override fun getActivity(): RxAppCompatActivity = this@BaseReaderActivity

        override fun getBookInfo(): BookInfo? = this@BaseReaderActivity.bookInfo

        override fun getBookInfoList(): List<BookInfo> = this@BaseReaderActivity.books

        override fun getBookMarks(): List<BookMark> = this@BaseReaderActivity.bookMarks

        override fun getBookReaderStates(): BookReaderStates = this@BaseReaderActivity.networkMonitor

        // The chapter callback forwards to onChapterChanged, which buys the chapter.
        override fun getChapterCallback(): Function2<ChapterInfo, Boolean, Unit> =
            { info: ChapterInfo?, adding: Boolean -> onChapterChanged(info, adding) }

        override fun getChapterList(): List<ChapterInfo> = this@BaseReaderActivity.chapters

        // Reports the requested chapter, which showChapter sets before the chapter is shown.
        override fun getCurrentIndex(): Int = this@BaseReaderActivity.requestedChapterIndex

        override fun getDocumentView(): DocumentView = this@BaseReaderActivity.documentView

        override fun getUserInfoLiveData(): Maybe<UserInfo> = this@BaseReaderActivity.userInfoOptional

        override fun setBookInfo(bookInfo: BookInfo?) {
            this@BaseReaderActivity.bookInfo = bookInfo
        }

        override fun getBatteryLevel(): Int = this@BaseReaderActivity.batteryPercent

        // Starts a new reader for bookInfo, which setBookInfo may have replaced, and then finishes
        // this one.
        override fun reloadBook() {
            // 换成推荐的书：重新打开阅读页
            TxtReaderActivity.start(this@BaseReaderActivity.bookInfo, this@BaseReaderActivity)
            finish()
        }
    }

    /**
     * The helpers are created on first use and share bookReaderView; readerInitListener also gets
     * the state holder and this activity.
     */
    override val readerAdManager: ReaderAdManager by lazy { ReaderAdManager(bookReaderView) }
    val autoPager: AutoPager by lazy { AutoPager(bookReaderView) }
    private val volumeKeyPager: VolumeKeyPager by lazy { VolumeKeyPager(bookReaderView) }
    private val markModel: BookMarkModel by lazy { BookMarkModel() }
    private val readerInitListener: ReaderInitListener by lazy { ReaderInitListener(networkMonitor, this) }
    /**
     * Holds the latest dialog opened by showSettingDialog; only this class can change it.
     */
    var settingDialog: ReaderSettingDialog? = null
        private set
    /**
     * True while the catalog or mark list is shown inside layout_loading.
     */
    private var catalogShowing = false
    // 开始计阅读时长的时刻，0 表示不在阅读
    private var readingSince = 0L

    /**
     * Looked up on each access rather than cached.
     */
    val documentView: DocumentView
        get() = findViewById(R.id.reader_view)!!

    val currentChapterIndex: Int
        get() = requestedChapterIndex

    override fun onCreate(savedInstanceState: Bundle?) {
        // 阅读器从书和阅读记录重建一切（换主题时也是），不恢复上次的 Fragment
        super.onCreate(null)
        // Stops before any wiring when the base class is finishing or has found no book.
        if (isFinishing || bookInfo == null) {
            return
        }
        // Transitions and listeners must be in place before the start signal at the end of
        // onCreate, or that first signal would go unanswered.
        initStates()
        findViewById<View>(R.id.iv_reader_back)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.iv_share)!!.setOnClickListener { shareBook() }
        findViewById<View>(R.id.tv_book_mark)!!.setOnClickListener { toggleBookMark() }
        findViewById<View>(R.id.tv_feedback)!!.setOnClickListener { showFeedbackDialog() }
        findViewById<View>(R.id.tv_auto_page)!!.setOnClickListener {
            hideOverlay()
            AutoPageConsumer(this).accept(0)
        }
        EventBus.getDefault().register(this)
        // The start signal begins loading; onReaderSignal passes it to readerInitListener.
        networkMonitor.stateMachine.startSignal.emit()
    }

    override fun onDestroy() {
        // Registration is checked because onCreate can return before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Stops the auto-page timer and shuts down any speech engine that was created.
        autoPager.cancelTimer()
        textToSpeechHolder.ifPresent(TtsShutdownConsumer)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Starts the reading clock that saveReadingTime counts from.
        readingSince = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Time is saved before the clock is zeroed, so the last stretch is counted and no time
        // accrues while paused.
        saveReadingTime()
        readingSince = 0L
        saveReadHistory()
    }

    /**
     * 把从上次记录起读过的时间加到今天和累计的阅读时长里（青少年模式的计时每分钟调用一次）
     */
    fun saveReadingTime() {
        // A zero start means not reading, as after onPause, so timer calls while paused add
        // nothing.
        if (readingSince == 0L) {
            return
        }
        val now = System.currentTimeMillis()
        val spent = now - readingSince
        // Moving the start to now means the next call adds only the time after this one; calls 60
        // s apart each add 60 000 ms.
        readingSince = now
        val today = AppContext.getInstance()?.getTodayReadTime()?.orElse(0L) ?: 0L
        AppContext.putLongPref("sp_key_today_read_time", today + spent)
        AppContext.putLongPref("sp_key_total_read_time", AppContext.getLongPref("sp_key_total_read_time", 0L) + spent)
        // 本周 (周一零点起) 的阅读时长, 书架页显示; 上次记在上周以前的不再累加
        val weekStart = Calendar.getInstance().apply {
            // Steps back to this week's Monday. DAY_OF_WEEK is 1 for Sunday, so Monday gives
            // (2+5)%7 = 0 days, Wednesday (4+5)%7 = 2 and Sunday 6.
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // If the last update came before this Monday's midnight, the stored week total belongs to
        // an older week, and counting restarts from 0.
        val week = if (AppContext.getLongPref("last_update_read_time_key", 0L) >= weekStart) AppContext.getLongPref("week_read_time_key", 0L) else 0L
        AppContext.putLongPref("week_read_time_key", week + spent)
        AppContext.putLongPref("last_update_read_time_key", now)
        // Posts ReadTimeUpdateEvent so views showing reading time can refresh.
        EventBus.getDefault().post(ReadTimeUpdateEvent())
    }

    /**
     * 连接两个状态机的转移和监听
     */
    private fun initStates() {
        val states = networkMonitor
        val machine = states.stateMachine
        // On network resume or a retry tap, each failure state returns to the state whose step
        // failed. That is start for the book check, bookInfoValidState for the chapter list and
        // chapterListLoadedState for chapter content.
        machine.addTransition(states.startState, states.bookInfoCheckCompleteSignal, states.bookInfoValidState)
        machine.addTransition(states.startState, states.interfaceErrorSignal, states.bookInfoUpdateFailedState)
        machine.addTransition(states.bookInfoUpdateFailedState, states.networkResumeSignal, states.startState)
        machine.addTransition(states.bookInfoUpdateFailedState, states.tryAgainClickSignal, states.startState)
        machine.addTransition(states.bookInfoValidState, states.chapterListLoadedSignal, states.chapterListLoadedState)
        machine.addTransition(states.bookInfoValidState, states.interfaceErrorSignal, states.chapterListLoadFailedState)
        machine.addTransition(states.chapterListLoadFailedState, states.networkResumeSignal, states.bookInfoValidState)
        machine.addTransition(states.chapterListLoadFailedState, states.tryAgainClickSignal, states.bookInfoValidState)
        // Leaving readState for readerConfigChangingState on font, user or position changes, the
        // machine returns to readState once the chapter loads again, or fails.
        machine.addTransition(states.chapterListLoadedState, states.chapterInfoLoadedSignal, states.readState)
        machine.addTransition(states.chapterListLoadedState, states.chapterInfoLoadFailedSignal, states.chapterLoadFailedState)
        machine.addTransition(states.chapterLoadFailedState, states.chapterInfoLoadedSignal, states.readState)
        machine.addTransition(states.chapterLoadFailedState, states.tryAgainClickSignal, states.chapterListLoadedState)
        machine.addTransition(states.chapterLoadFailedState, states.networkResumeSignal, states.chapterListLoadedState)
        machine.addTransition(states.readState, states.chapterInfoLoadFailedSignal, states.chapterLoadFailedState)
        machine.addTransition(states.readState, states.tryAgainClickSignal, states.chapterListLoadedState)
        machine.addTransition(states.readState, states.fontSizeChangedSignal, states.readerConfigChangingState)
        machine.addTransition(states.readState, states.userInfoChangedSignal, states.readerConfigChangingState)
        machine.addTransition(states.readState, states.selectPositionSignal, states.readerConfigChangingState)
        machine.addTransition(states.readState, states.bookInfoUpdateSignal, states.startState)
        machine.addTransition(states.readerConfigChangingState, states.chapterInfoLoadedSignal, states.readState)
        machine.addTransition(states.readerConfigChangingState, states.chapterInfoLoadFailedSignal, states.chapterLoadFailedState)
        // Speaking and auto paging are entered only from readState and lead only back to it.
        machine.addTransition(states.readState, states.startTextSpeakSignal, states.speakState)
        machine.addTransition(states.speakState, states.endTextSpeakSignal, states.readState)
        machine.addTransition(states.readState, states.startAutoPagerSignal, states.nextPagerState)
        machine.addTransition(states.nextPagerState, states.endAutoPagerSignal, states.readState)
        machine.addListener(LoadingHideListener(states, this))
        machine.addListener(StateMachine.Listener { signal -> onReaderSignal(signal) })

        val moveMachine = states.moveStateMachine
        // In the overlay machine, a centre click toggles the menu and back closes it. A speech
        // seek runs from the empty state until its end signal.
        moveMachine.addTransition(states.nothingShowingState, states.clickCenterSignal, states.menuShowingState)
        moveMachine.addTransition(states.menuShowingState, states.clickCenterSignal, states.nothingShowingState)
        moveMachine.addTransition(states.menuShowingState, states.backButtonPressedSignal, states.nothingShowingState)
        moveMachine.addTransition(states.nothingShowingState, states.startSpeekSeekSignal, states.speakMoveState)
        moveMachine.addTransition(states.speakMoveState, states.endMoveSignal, states.nothingShowingState)
        moveMachine.addListener(StateMachine.Listener { signal -> onMoveSignal(signal) })
    }

    /**
     * Branches are tried in order and only the first match runs. Branches that also test the state
     * act only if the machine is in that state when the listener runs; a font change relays out
     * only in readerConfigChangingState.
     */
    private fun onReaderSignal(signal: Signal) {
        val states = networkMonitor
        val state = states.stateMachine.currentState
        when {
            signal === states.stateMachine.startSignal -> {
                readerInitListener.onSignal(signal)
                // 目录只在点开时显示
                supportFragmentManager.beginTransaction().hide(chapterListFragment).commitAllowingStateLoss()
            }
            signal === states.bookInfoUpdateSignal -> {
                // 重新检查书籍：先记下位置，书签重新读入
                saveReadHistory()
                bookMarks.clear()
                readerInitListener.onSignal(signal)
            }
            signal === states.interfaceErrorSignal -> ToastUtils.show(this, R.string.reader_load_failed)
            signal === states.bookInfoCheckCompleteSignal -> {
                applyAdOptions()
                readerAdManager.showBottomFloatAd(bookInfo, findViewById(R.id.fl_global_bottom_ad)!!)
                // Once the book is checked, ad options are set, the bottom float ad is shown and
                // the document root is handed to its rootCallback.
                documentModel!!.rootCallback.accept(documentModel!!.root)
            }
            (signal === states.networkResumeSignal || signal === states.tryAgainClickSignal) -> when {
                // A retry or network resume repeats the step for the current state. In startState,
                // marks are cleared and the signal goes to readerInitListener; in
                // bookInfoValidState the root is passed to rootCallback again; in
                // chapterListLoadedState the current chapter reloads. Other states ignore it.
                state === states.startState -> {
                    bookMarks.clear()
                    readerInitListener.onSignal(signal)
                }
                state === states.bookInfoValidState -> documentModel!!.rootCallback.accept(documentModel!!.root)
                state === states.chapterListLoadedState -> reloadCurrentChapter()
            }
            signal === states.chapterListLoadedSignal -> {
                // The list is marked normal and refreshed, then the chapter in
                // requestedChapterIndex opens.
                chapterListFragment.setMaxCount(SimpleAdapterDecorator.STATE_NORMAL)
                chapterListFragment.refresh()
                showChapter(requestedChapterIndex)
            }
            signal === states.chapterInfoLoadedSignal || signal === states.chapterInfoLoadFailedSignal -> {
                // The progress bar and catalog refresh after every load or failure.
                showReader()
                readerMenuFragment.updateProgressBar()
                chapterListFragment.refresh()
            }
            // A chapter change without a reload only refreshes progress and the catalog.
            signal === states.chapterChangedSilentlySignal -> {
                readerMenuFragment.updateProgressBar()
                chapterListFragment.refresh()
            }
            (signal === states.fontSizeChangedSignal || signal === states.userInfoChangedSignal
                    || signal === states.selectPositionSignal) && state === states.readerConfigChangingState -> relayout()
            signal === states.startTextSpeakSignal && state === states.speakState -> startSpeaking()
            signal === states.endTextSpeakSignal && state === states.readState -> stopSpeaking()
            signal === states.startAutoPagerSignal && state === states.nextPagerState ->
                findViewById<View>(R.id.auto_pager_layout)!!.visibility = View.VISIBLE
            // Leaving auto paging closes the menu, stops the timer and hides both the auto-pager
            // layout and its control fragment.
            signal === states.endAutoPagerSignal && state === states.readState -> {
                hideOverlay()
                autoPager.cancelTimer()
                findViewById<View>(R.id.auto_pager_layout)!!.visibility = View.GONE
                supportFragmentManager.beginTransaction().hide(autoNextPagerControl).commitAllowingStateLoss()
            }
        }
    }

    private fun onMoveSignal(signal: Signal) {
        val states = networkMonitor
        val seekLine = findViewById<ImageView>(R.id.iv_speak_seek_line)!!
        when {
            signal === states.clickCenterSignal || signal === states.backButtonPressedSignal -> {
                // After a centre click or back, the overlay follows the menu state: shown in
                // menuShowingState, hidden otherwise.
                if (states.moveStateMachine.currentState === states.menuShowingState) showOverlay() else hideOverlayViews()
            }
            signal === states.startSpeekSeekSignal -> {
                // Centres the seek line on the touch: moveY 400 with a 30 px line gives 400 - 15 =
                // 385. The half height uses integer division.
                seekLine.translationY = moveY - seekLine.measuredHeight / 2
                seekLine.visibility = View.VISIBLE
            }
            signal === states.moveChangedSignal -> seekLine.translationY = moveY - seekLine.measuredHeight / 2
            signal === states.endMoveSignal -> seekLine.visibility = View.GONE
            // Emitted by handleBookMark after a mark is added or removed, so the page redraws its
            // mark.
            signal === states.changeBookMarkSignal -> documentView.updateView()
        }
    }

    /**
     * 点屏幕中间时的浮层：听书时是听书面板，自动翻页时是翻页面板，否则是菜单和顶栏
     */
    private fun showOverlay() {
        val states = networkMonitor
        when (states.stateMachine.currentState) {
            states.speakState -> supportFragmentManager.beginTransaction().show(ttsControlFragment).commitAllowingStateLoss()
            states.nextPagerState -> supportFragmentManager.beginTransaction().show(autoNextPagerControl).commitAllowingStateLoss()
            else -> {
                readerMenuFragment.updateProgressBar()
                // The progress and VIP banner are refreshed each time the menu opens.
                readerMenuFragment.updateVipBanner(UserInfo.isSuperVip(AppContext.getInstance()?.currentUser))
                findViewById<View>(R.id.layout_menu)!!.visibility = View.VISIBLE
                findViewById<View>(R.id.layout_top_bar)!!.visibility = View.VISIBLE
            }
        }
    }

    private fun hideOverlayViews() {
        // Hides every overlay at once, whichever is showing.
        supportFragmentManager.beginTransaction().hide(ttsControlFragment).hide(autoNextPagerControl).commitAllowingStateLoss()
        findViewById<View>(R.id.layout_menu)!!.visibility = View.GONE
        findViewById<View>(R.id.layout_top_bar)!!.visibility = View.GONE
    }

    private fun hideOverlay() {
        // Closes the menu through the overlay machine rather than hiding views directly, so the
        // machine's state stays in step. Does nothing when the menu is not open.
        if (networkMonitor.moveStateMachine.currentState === networkMonitor.menuShowingState) {
            networkMonitor.backButtonPressedSignal.emit()
        }
    }

    /**
     * 章节内容到了（或失败页已显示）：收起加载层，显示阅读视图
     */
    private fun showReader() {
        // While the catalog is open the loading layer hosts it, so a chapter arriving then leaves
        // the catalog visible.
        if (catalogShowing) {
            return
        }
        findViewById<View>(R.id.layout_loading)!!.visibility = View.GONE
        (findViewById<ImageView>(R.id.iv_loading)!!.drawable as AnimationDrawable).stop()
        documentView.visibility = View.VISIBLE
    }

    /**
     * Result.from turns an out-of-range index, or a missing root, into null instead of an
     * exception. With 10 chapters, index 10 gives null.
     */
    private fun chapterNode(index: Int): DocumentRoot.Chapter? {
        // 第 0 个节点是封面（序号 -1）
        return Result.from { documentModel!!.root.children[index + 1] }.getOrElse(null as DocumentRoot.Chapter?)
    }

    /**
     * 打开某章，currentPageIndex 是要显示的章内位置
     */
    private fun showChapter(index: Int) {
        // An index with no node falls back to the cover node; if even that is missing, nothing
        // changes.
        val chapter = chapterNode(index) ?: chapterNode(-1) ?: return
        // Takes the node's own index, so a cover fallback stores -1.
        requestedChapterIndex = chapter.index
        // A chapter already laid out opens at the page whose [startIndex, endIndex) holds
        // currentPageIndex, else at its first page. Pages 0–300 and 300–620 with index 450 give
        // the second page. Otherwise the chapter node is set on the view.
        if (chapter.state === DocumentNode.NodeState.COMPLETE && Lists.nonEmpty(chapter.children)) {
            val page = Lists.firstOrDefault(chapter.children,
                { it.startIndex <= currentPageIndex && it.endIndex > currentPageIndex }, chapter.children[0])
            documentView.setCurrentPage(page)
        } else {
            documentView.setCurrentChapter(chapter)
        }
    }

    private fun reloadCurrentChapter() {
        // Prefers the chapter on screen and falls back to the requested one.
        val chapter = documentView.currentChapter ?: chapterNode(requestedChapterIndex) ?: return
        // Keeps the start of the page on screen as the position, or the old value if no page is
        // shown. It then clears the node with ChapterClearConsumer and sets it again.
        currentPageIndex = documentView.currentPage?.startIndex ?: currentPageIndex
        ChapterClearConsumer.accept(chapter)
        documentView.setCurrentChapter(chapter)
    }

    /**
     * 字号、行距、会员状态变了：所有章节重新排版，留在原来的位置
     */
    private fun relayout() {
        val chapter = documentView.currentChapter ?: return
        // The position is read before every chapter node is cleared, so it survives the relayout.
        currentPageIndex = documentView.currentPage?.startIndex ?: currentPageIndex
        documentModel!!.root.children?.forEach { ChapterClearConsumer.accept(it) }
        documentView.setCurrentChapter(chapter)
    }

    fun updateStartIndex(startIndex: Int) {
        // Lets other classes set the in-chapter position that the next showChapter uses.
        currentPageIndex = startIndex
    }

    fun getBookMarkModel(): BookMarkModel = markModel

    /**
     * A null user empties userInfoOptional and sets lastSyncTime to 0, which saveReadHistory,
     * toggleBookMark and feedback then send as the uid.
     */
    fun onUserInfoUpdated(user: UserInfo?) {
        userInfoOptional = Maybe.ofNullable(user)
        // lastSyncTime 存的是用户 id
        lastSyncTime = user?.uid ?: 0L
        readerMenuFragment.updateVipBanner(UserInfo.isSuperVip(user))
    }

    /**
     * 把阅读设置用到窗口和测量用的文字上
     */
    fun refreshReader() {
        val config = ReaderConfig.getInstance()
        applyBrightness(config.isSystemBrightness, config.brightness)
        readerMenuFragment.setNightMode(config.isNightMode)
    }

    private fun applyBrightness(systemBrightness: Boolean, brightness: Float) {
        val params = window.attributes
        // The value -1 hands brightness back to the system setting. A manual value is kept at 0.01
        // or more, so 0 becomes 0.01.
        params.screenBrightness = if (systemBrightness) -1f else Math.max(brightness, 0.01f)
        window.attributes = params
    }

    /**
     * Called once marks are loaded: refreshes the mark list and redraws the page so its mark
     * shows.
     */
    fun onBookMarksLoaded() {
        chapterLoader.refreshAdapter()
        documentView.updateView()
    }

    /**
     * 按页面上的广告配置设置正文内嵌广告、翻页插页和章末广告
     */
    private fun applyAdOptions(event: TempNoAdEvent? = null) {
        // Without a common ad config, the previous settings stay as they are.
        val config = AppContext.getInstance()?.getCommonADConfig() ?: return
        val user = AppContext.getInstance()?.currentUser
        // A TempNoAdEvent switches to the event-aware filter. Any config that is null or rejected
        // by the filter leaves its value at 0, or at null for the chapter-end ad.
        val filter = if (event == null) AdVisibilityFilter(true, user) else AdEventVisibilityFilter(true, event, user)
        val paid = Maybe.ofNullable(config.readerTextEmbeddedADInfo).filter(filter)
        val free = Maybe.ofNullable(config.tryModeTxtEmbedded).filter(filter)
        readerAdManager.floatAdWidth = paid.map(AdPageIntervalMapper).orElse(0)
        readerAdManager.adCountdown = paid.map(AdShowPositionMapper).orElse(0)
        readerAdManager.floatAdMargin = free.map(AdPageIntervalMapper).orElse(0)
        readerAdManager.adFrequency = free.map(AdShowPositionMapper).orElse(0)
        readerAdManager.paidInterval = Maybe.ofNullable(config.readerInsertADInfo).filter(filter).map(AdPageIntervalMapper).orElse(0)
        readerAdManager.freeInterval = Maybe.ofNullable(config.tryModeReaderInsert).filter(filter).map(AdPageIntervalMapper).orElse(0)
        chapterInsertAd = Maybe.ofNullable(config.readerChapterEndADInfo).filter(filter).orElse(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoAdEvent(event: TempNoAdEvent) {
        // The bottom ad is updated first, then the in-page options are recomputed with the event.
        readerAdManager.onNoAdEvent(event, bookInfo, findViewById(R.id.fl_global_bottom_ad)!!)
        applyAdOptions(event)
    }

    /**
     * 登录、开通会员或余额变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChanged(user: UserInfo) {
        onUserInfoUpdated(user)
        // In readState this leads to readerConfigChangingState, where onReaderSignal relays out
        // every chapter for the new user.
        networkMonitor.userInfoChangedSignal.emit()
    }

    /**
     * 购买章节（书币足够时的购买和自动购买）
     */
    override fun onChapterChanged(chapterInfo: ChapterInfo?, adding: Boolean) {
        // Needs a chapter and a known user; otherwise nothing is bought.
        val info = chapterInfo ?: return
        val user = userInfoOptional.orElse(null) ?: return
        EngineRegistry.getInstance().payEngine
            .payWithMoney(user.uid, bookInfo!!.id, info.chapterID.toString(), user.accessToken)
            .compose(bindToLifecycle<BaseResult<RemainMoneyInfo>>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result != null && result.checkParams()) {
                    // On success the chapter id joins chapterKeys, and the remaining balance goes
                    // onto the user when the result has data. userInfoChangedSignal then makes the
                    // reader relay out.
                    chapterKeys.add(info.chapterID.toString())
                    if (result.data != null) {
                        userInfoOptional.ifPresent(RemainMoneyApplier(result))
                    }
                    ToastUtils.show(this, R.string.reader_buy_success)
                    networkMonitor.userInfoChangedSignal.emit()
                } else {
                    // Shows the server message when there is one, else a generic failure text.
                    ToastUtils.show(this, result?.msg ?: getString(R.string.reader_buy_failed))
                }
            }, { e ->
                e.printStackTrace()
                ToastUtils.show(this, R.string.reader_buy_failed)
            })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys go to page turning first; other keys, or ones it declines, reach the default
        // handling.
        return volumeKeyPager.handleVolumeKey(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        val states = networkMonitor
        when {
            // Back closes the innermost layer first: catalog, then overlay, then speech, then auto
            // paging. Only with none of these active is the chapter exit reported and the activity
            // closed.
            catalogShowing -> hideCatalog()
            states.moveStateMachine.currentState !== states.nothingShowingState -> states.backButtonPressedSignal.emit()
            states.stateMachine.currentState === states.speakState -> states.endTextSpeakSignal.emit()
            states.stateMachine.currentState === states.nextPagerState -> states.endAutoPagerSignal.emit()
            else -> {
                reportExitChapter()
                super.onBackPressed()
            }
        }
    }

    // ---- 菜单 ----

    override fun onMenuItemSelected(menuItem: Int) {
        // Catalog, speech and settings close the menu first; the night/day item toggles the theme
        // with the menu left as it is.
        when (menuItem) {
            ReaderMenuFragment.MENU_ITEM_CHAPTER -> {
                hideOverlay()
                showCatalog()
            }
            ReaderMenuFragment.MENU_ITEM_NIGHT_DAY -> themeControl.toggleDarkTheme(this)
            ReaderMenuFragment.MENU_ITEM_SPEAK -> {
                hideOverlay()
                // From readState this moves to speakState, and onReaderSignal then calls
                // startSpeaking.
                networkMonitor.startTextSpeakSignal.emit()
            }
            ReaderMenuFragment.MENU_ITEM_LIGHT, ReaderMenuFragment.MENU_ITEM_SETTING -> {
                hideOverlay()
                showSettingDialog()
            }
        }
    }

    private fun showSettingDialog() {
        val dialog = ReaderSettingDialog(this)
        dialog.setListener(ReaderSettingsListener(this))
        // Brightness values reported to this listener are applied to the window at once.
        dialog.setSettingListener(ReadProgressListener { systemOn, brightness, _ -> applyBrightness(systemOn, brightness) })
        settingDialog = dialog
        dialog.show()
    }

    override fun getChapters(): List<ChapterInfo> = chapters

    override fun getCurrentChapterState(): Maybe<ValuePair<DocumentRoot.Chapter, ChapterInfo>> {
        val chapter = documentView.currentChapter ?: return Maybe.empty()
        // The cover, or any chapter index outside the list, yields empty.
        if (!Lists.hasIndex(chapters, chapter.index)) {
            return Maybe.empty()
        }
        return Maybe.of(ValuePair(chapter, chapters[chapter.index]))
    }

    override fun navigateChapter(prev: Boolean) {
        // Sets the position to 0 so the neighbour chapter opens at its start.
        currentPageIndex = 0
        showChapter(requestedChapterIndex + if (prev) -1 else 1)
    }

    override fun jumpToPosition(page: DocumentRoot.Page) {
        documentView.setCurrentPage(page)
    }

    // ---- 目录和书签 ----

    private fun showCatalog() {
        // The loading layer is reused as the catalog's container with its spinner hidden, and
        // catalogShowing keeps showReader from closing it.
        catalogShowing = true
        findViewById<View>(R.id.iv_loading)!!.visibility = View.GONE
        findViewById<View>(R.id.layout_loading)!!.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().show(chapterListFragment).hide(chapterLoader).commitAllowingStateLoss()
        chapterListFragment.refresh()
    }

    private fun hideCatalog() {
        catalogShowing = false
        findViewById<View>(R.id.layout_loading)!!.visibility = View.GONE
        findViewById<View>(R.id.iv_loading)!!.visibility = View.VISIBLE
        // Restores the spinner so the layer can serve as the loading view again.
        supportFragmentManager.beginTransaction().hide(chapterListFragment).hide(chapterLoader).commitAllowingStateLoss()
    }

    override fun getCatalog(): List<ChapterInfo> = chapters

    override fun getCatalogIndex(): Int = requestedChapterIndex

    override fun onCatalogItemClicked(index: Int) {
        hideCatalog()
        // A catalog pick opens the chapter at its start.
        currentPageIndex = 0
        showChapter(index)
    }

    override fun onBookMarksClicked() {
        // Swaps the catalog for the mark list inside the same layer.
        supportFragmentManager.beginTransaction().hide(chapterListFragment).show(chapterLoader).commitAllowingStateLoss()
        chapterLoader.refreshAdapter()
    }

    override fun onMarkClicked(mark: BookMark) {
        hideCatalog()
        // A mark reopens its chapter at the saved offset.
        currentPageIndex = mark.chapterOffset
        showChapter(mark.chapterIndex)
    }

    override fun onMarkLongPressed(mark: BookMark) {
        val dialog = ChoiceDialog(this)
        dialog.setMessage(getString(R.string.reader_delete_book_mark))
        dialog.setConfirmAction {
            // Removal goes through handleBookMark, like the toolbar toggle.
            handleBookMark(this, mark, false)
            dialog.dismiss()
        }
        dialog.setCancelAction { dialog.dismiss() }
        dialog.show()
    }

    override fun getMarks(): List<BookMark> = bookMarks

    /**
     * 当前页有书签就删掉，没有就加一个
     */
    private fun toggleBookMark() {
        val page = documentView.currentPage ?: return
        // Only pages of chapters in the list can hold marks, so the cover is skipped.
        val chapterIndex = page.parent.index
        if (!Lists.hasIndex(chapters, chapterIndex)) {
            return
        }
        val filter = BookMarkInPageFilter(PageBookMarkHandler(this, false), page)
        // If any mark falls in this page, the page is passed to PageBookMarkHandler with add
        // false, and no new mark is made.
        if (bookMarks.any { filter.test(it) }) {
            PageBookMarkHandler(this, false).accept(page)
            return
        }
        val chapter = chapters[chapterIndex]
        // The excerpt is up to 50 characters of page.parent.title from the page start; a failed
        // substring gives an empty excerpt.
        val text = Result.from { page.parent.title.substring(page.startIndex, Math.min(page.endIndex, page.startIndex + 50)) }.getOrElse("")
        val uid = lastSyncTime.toString()
        // The mark id joins uid, book id, chapter id and page start. Uid 12, book b7, chapter 301
        // and start 840 give 12-b7-301-840, so a page has one id per user.
        val mark = BookMark(
            String.format(Locale.CHINA, "%s-%s-%d-%d", uid, bookInfo!!.id, chapter.chapterID, page.startIndex),
            null, uid, bookInfo!!.id, chapter.chapterID.toString(), chapterIndex, page.startIndex,
            chapter.chapterName, text.trim(), System.currentTimeMillis(), 1, false, false
        )
        // The mark is listed only after storage succeeds; see handleBookMark.
        handleBookMark(this, mark, true)
    }

    // ---- 听书 ----

    private fun startSpeaking() {
        // The speaking flag and mask go on before the engine is ready, so the page enters speech
        // mode at once.
        ReaderConfig.getInstance().isTtsPlaying = true
        ttsControlFragment.onPlayingChanged(true)
        findViewById<View>(R.id.speak_mask_layout)!!.visibility = View.VISIBLE
        // An engine kept from an earlier session is reused.
        if (textToSpeechHolder.isPresent) {
            speakCurrentPage()
            return
        }
        // The init callback reaches the engine through created, which the constructor assigns, and
        // does its work inside handler.post. A failed start or missing engine is shut down, the
        // user is told and speech ends.
        var created: TextToSpeech? = null
        created = TextToSpeech(applicationContext) { status ->
            handler.post {
                val tts = created
                if (status == TextToSpeech.SUCCESS && tts != null) {
                    tts.language = Locale.CHINA
                    tts.setSpeechRate(ReaderConfig.getInstance().ttsSpeed)
                    tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) {}

                        // Progress callbacks are handed to handler before touching views or state;
                        // an error ends speech.
                        override fun onDone(utteranceId: String?) {
                            handler.post { onUtteranceDone() }
                        }

                        @Deprecated("Deprecated in Java")
                        override fun onError(utteranceId: String?) {
                            handler.post { networkMonitor.endTextSpeakSignal.emit() }
                        }
                    })
                    textToSpeechHolder = Maybe.of(tts)
                    // If speech was stopped while the engine was starting, the engine is kept but
                    // nothing is spoken.
                    if (networkMonitor.stateMachine.currentState === networkMonitor.speakState) {
                        speakCurrentPage()
                    }
                } else {
                    tts?.shutdown()
                    ToastUtils.show(this, R.string.reader_tts_unavailable)
                    networkMonitor.endTextSpeakSignal.emit()
                }
            }
        }
    }

    private fun speakCurrentPage() {
        // Speaks from the start of the page on screen; with no page, nothing happens.
        val page = documentView.currentPage ?: return
        speakPage(page, page.startIndex)
    }

    /**
     * 一段读完：接着读本页，本页读完翻到下一个有正文的页
     */
    private fun onUtteranceDone() {
        // A done callback arriving after speech ended is ignored.
        if (networkMonitor.stateMachine.currentState !== networkMonitor.speakState) {
            return
        }
        val page = documentView.currentPage ?: return
        // speakEndIndex marks where the last spoken part ended, and any text left on the page is
        // spoken from there.
        if (speakEndIndex < page.endIndex) {
            speakPage(page, speakEndIndex)
            return
        }
        var next = page.next
        // Skips pages without text, then stops at the book's end or at a page holding the
        // LastPageBlock. Otherwise it turns to that page and reads it.
        while (next != null && !hasTextOrLastBlock(next)) {
            next = next.next
        }
        if (next == null || Lists.any(next.children) { it is LastPageBlock }) {
            networkMonitor.endTextSpeakSignal.emit()
            return
        }
        documentView.setCurrentPage(next)
        speakPage(next, next.startIndex)
    }

    private fun stopSpeaking() {
        hideOverlay()
        // Stops the engine but keeps it for the next session; it is shut down in onDestroy.
        textToSpeechHolder.ifPresent(TtsStopper)
        ReaderConfig.getInstance().isTtsPlaying = false
        ttsControlFragment.onPlayingChanged(false)
        ttsControlFragment.resetTimer()
        supportFragmentManager.beginTransaction().hide(ttsControlFragment).commitAllowingStateLoss()
        findViewById<View>(R.id.speak_mask_layout)!!.visibility = View.GONE
        // Resets the spoken range to zero and redraws the page.
        speakStartIndex = 0
        speakEndIndex = 0
        documentView.updateView()
    }

    override fun setSpeed(speed: Float) {
        // Applies to an existing engine only; a new one takes ReaderConfig's ttsSpeed.
        textToSpeechHolder.ifPresent(SpeechRateSetter(speed))
    }

    override fun stop() {
        // Stopping from the panel goes through the state machine, as back does.
        networkMonitor.endTextSpeakSignal.emit()
    }

    // ---- 自动翻页 ----

    override fun onSpeedChanged(speed: Int) {
        autoPager.setSpeed(speed)
    }

    override fun onExit() {
        // Ends auto paging through the state machine, whose listener stops the timer.
        networkMonitor.endAutoPagerSignal.emit()
    }

    // ---- 章节报错 ----

    private fun showFeedbackDialog() {
        hideOverlay()
        // The menu is closed even when there is no book.
        val book = bookInfo ?: return
        val dialog = FeedbackDialog(this)
        dialog.setFeedbackListener(object : FeedbackDialog.FeedbackListener {
            override fun onSubmit(type: Int, content: String) {
                // A requested index outside the list sends chapter id 0 and an empty name.
                val chapter = Result.from { chapters[requestedChapterIndex] }.getOrElse(null as ChapterInfo?)
                EngineRegistry.getInstance().bookMarkEngine
                    .addBookMark(type.toString(), book.id, book.name, chapter?.chapterID ?: 0, chapter?.chapterName ?: "",
                        content, lastSyncTime.toString(), Build.MODEL,
                        if (NetworkUtils2.isNetworkAvailable(this@BaseReaderActivity)) 1 else 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (result != null && result.checkParams()) {
                            ToastUtils.show(this@BaseReaderActivity, R.string.reader_feedback_sent)
                            // The dialog is cleared and closed only after a successful send; on
                            // failure it stays open with the text.
                            dialog.reset()
                            dialog.dismiss()
                        } else {
                            ToastUtils.show(this@BaseReaderActivity, R.string.reader_feedback_failed)
                        }
                    }, { e ->
                        e.printStackTrace()
                        ToastUtils.show(this@BaseReaderActivity, R.string.reader_feedback_failed)
                    })
            }
        })
        dialog.show()
    }

    // ---- 分享 ----

    private fun shareBook() {
        val book = bookInfo ?: return
        // A failed or empty share URL leaves an empty base, so the link becomes ?id= followed by
        // the book id.
        val shareUrl = Result.from(BookShareUrlSupplier).filter { !TextUtils.isEmpty(it) }.getOrElse("")
        val dialog = SharePopupDialog(this)
        dialog.setShareListener { media ->
            val action = ShareAction(this)
                .setPlatform(media)
                .withText(book.name)
                .withMedia(UMWeb(String.format("%s?id=%s", shareUrl, book.id), book.name, book.description, UMImage(this, book.cover)))
            val builder = ShareListenerBuilder()
            builder.setErrorCallback { _: SHARE_MEDIA?, throwable: Throwable? ->
                throwable?.printStackTrace()
                ToastUtils.show(this, R.string.share_error)
            }
            builder.setResultCallback { ToastUtils.show(this, R.string.share_success) }
            // Success and error are reported by toast through the listener built here.
            action.setCallback(builder.build()).share()
        }
        dialog.show()
    }

    // ---- 阅读记录 ----

    /**
     * 把当前位置存进阅读记录并上传；下次打开和换主题重建时从这里接着读
     */
    private fun saveReadHistory() {
        val book = bookInfo ?: return
        // Nothing is saved without a book, a current page, and a page in a listed chapter; so
        // nothing is saved while the cover is shown.
        val page = Result.from { documentView.currentPage }.getOrElse(null as DocumentRoot.Page?) ?: return
        val chapterIndex = page.parent.index
        if (!Lists.hasIndex(chapters, chapterIndex)) {
            return
        }
        val app = AppContext.getInstance() ?: return
        val dao = app.getDaoSession()!!.readHistoryDao
        // An existing record is updated in place, else one is made from the book. It is marked
        // unsynced before any upload.
        val history = dao.load(book.id) ?: ReadHistory(book)
        history.updateFrom(book)
        history.uid = lastSyncTime.toString()
        history.chapterId = chapters[chapterIndex].chapterID.toString()
        history.lastChapterIndex = chapterIndex
        history.lastChapterName = chapters[chapterIndex].chapterName
        history.startIndex = page.startIndex
        history.readProgressF = page.progress.toFloat()
        history.time = System.currentTimeMillis()
        history.synced = false
        // The page's text from page.parent.title is stored only if the substring succeeds.
        Result.from { page.parent.title.substring(page.startIndex, page.endIndex) }.forEach(ReadHistoryContentSetter<Any>(history))
        dao.insertOrReplace(history)
        // Upload is tried only for a logged-in uid. Its result goes to a BaseObserver and is not
        // otherwise checked here.
        if (UserInfo.isLogin(lastSyncTime)) {
            EngineRegistry.getInstance().userEngine.syncReadHistory(history.uid, listOf(history))
                .subscribeOn(Schedulers.io())
                .subscribe(BaseObserver())
        }
    }

    companion object {
        /**
         * 加入（add 为 true）或删除一个书签，并刷新书签列表和页面上的书签标记
         */
        @JvmStatic
        fun handleBookMark(activity: BaseReaderActivity, bookMark: BookMark, add: Boolean) {
            val model = activity.getBookMarkModel()
            // The in-memory list and views change only after the database call succeeds; on error
            // it is printed and the list stays as it was.
            val done = Runnable {
                if (add) {
                    // New marks are inserted at the front of the list.
                    activity.bookMarks.add(0, bookMark)
                    ToastUtils.show(activity, R.string.reader_book_mark_added)
                } else {
                    activity.bookMarks.remove(bookMark)
                    ToastUtils.show(activity, R.string.reader_book_mark_removed)
                }
                // The mark list's state is set to empty or normal to match the remaining marks.
                // The marks are then synced, and changeBookMarkSignal makes the page redraw.
                activity.chapterLoader.setLimit(if (activity.bookMarks.isEmpty()) SimpleAdapterDecorator.STATE_EMPTY else SimpleAdapterDecorator.STATE_NORMAL)
                activity.chapterLoader.refreshAdapter()
                model.syncBookMarks(bookMark.uid, bookMark.novelId)
                activity.networkMonitor.changeBookMarkSignal.emit()
            }
            if (add) {
                model.addBookMark(bookMark)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ done.run() }, ErrorPrinter)
            } else {
                model.cancelBookMark(bookMark)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ done.run() }, ErrorPrinter)
            }
        }

        /**
         * 阅读页的加载层
         */
        @JvmStatic
        fun getLoadingView(activity: BaseReaderActivity): View {
            // Returns the layer that also hosts the catalog and the mark list.
            return activity.findViewById(R.id.layout_loading)!!
        }
    }
}
