/*
 * Runs a paginated book reader on top of a DocumentModel. initDocument registers callbacks so that
 * opening the root loads the chapter list (restoreReadPosition), opening a chapter fetches and
 * decodes its text (loadChapter), and each new page asks layoutPage to measure lines and place ad
 * blocks. Chapter text comes from the local chapter list, a cached file, the book engine, or the
 * chapter itself; ChapterLayoutConsumer then builds pages on an IO thread and picks the visible
 * one on the main thread. The page event listener drives analytics, auto-buy checks and entry/exit
 * reports gated by a 10-second timer, sharing chapters, requestedChapterIndex, currentPageIndex
 * and reportedChapterIndex.
 */
package com.yr.cdread.activity.book

import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.jakewharton.rxbinding2.view.RxView
import com.qy.encrypt.XorCipher
import com.trello.rxlifecycle2.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.activity.book.black.AdBlock
import com.yr.cdread.activity.book.black.AdBlock2
import com.yr.cdread.activity.book.black.AdPainter
import com.yr.cdread.activity.book.black.BlackInsertAdNode
import com.yr.cdread.activity.book.black.BookCoverPainter
import com.yr.cdread.activity.book.black.ChapterAdNode
import com.yr.cdread.activity.book.black.ErrorPainter
import com.yr.cdread.activity.book.black.LastPageBlock
import com.yr.cdread.activity.book.black.ResetPainter
import com.yr.cdread.activity.book.black.TextBlock
import com.yr.cdread.activity.book.control.ReaderAdManager
import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.ChapterInfo
import com.yr.cdread.bean.CommonADConfig
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.exception.ResDecryptException
import com.yr.cdread.navigation.ContentCache
import com.yr.cdread.navigation.TimerManager

import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.LogUtils
import com.yr.cdread.utils.TimeUtils
import com.yr.cdread.utils.ToastUtils
import com.yr.cdread.vm.ShelfViewModel
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.Result
import com.yr.corelib.util.Functions.Consumer
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentModel
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView
import com.yr.readerlibrary.reader.ListenerUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.Charset
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit
import android.view.Gravity
import com.yr.cdread.activity.book.black.VipBuyPageController
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentRoot.Chapter
import com.yr.readerlibrary.reader.DocumentRoot.Page
import com.yr.readerlibrary.reader.DocumentRoot.PageRenderer
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

/**
 * Subclasses must supply readerAdManager, whose intervals, marker indices and sizes decide where
 * ad pages and ad lines appear during layout.
 */
abstract class BookLayoutActivity : RootUiReaderActivity() {
    /**
     * Character offsets within the current chapter's content that speakPage reads aloud; start is
     * inclusive and end exclusive, as passed to substring.
     */
    var speakStartIndex = 0
    var speakEndIndex = 0
    /**
     * Created by initDocument, so it stays null until initViews has run.
     */
    protected var documentModel: DocumentModel? = null
        private set
    protected var paddingTop = 0f
    protected var paddingBottom = 0f
    protected var scaleFactor = 0f
    protected var pageCounter = 0
    protected var shelfViewModel: ShelfViewModel? = null
    protected var readFlag = 0
    /**
     * When non-null, layoutPage appends an AdBlock after the text on a chapter's final page if
     * that page used fewer lines than max_lines_one_page.
     */
    protected var chapterInsertAd: CommonADConfig.ADInfo? = null
    /**
     * Set once the 10-second read timer fires; while true, startReadTimer(false) will not start a
     * new timer and reportExitChapter sends nothing.
     */
    protected var timerStopped = false
    private var readTimerDisposable: Disposable? = null
    /**
     * Empty until a TextToSpeech instance is supplied; while empty, speakPage does nothing at all.
     */
    protected var textToSpeechHolder: Maybe<TextToSpeech> = Maybe.empty<TextToSpeech>()
    // 听书时拖动选段的位置，由 SeekLineTouchListener 写入
    var seekLineOffset = 0
    var downX = 0f
    var downY = 0f
    var moveY = 0f
    var seekState = 0

    //上次向服务器上报时处于的章节
    protected var reportedChapterIndex = -100
        private set
    /**
     * Chapter whose exit was last reported, so the same exit is never sent twice in a row; -100
     * means none yet.
     */
    private var lastExitChapter = -100
    /**
     * Restarts the 10-second read timer. Any running timer is disposed first so only one is live,
     * reset clears timerStopped for a freshly entered chapter, and no timer starts until some
     * chapter has been reported. When it fires, timerStopped becomes true, which from then on
     * blocks reportExitChapter. onStart passes reset=false, so a timer that already fired is not
     * restarted when the activity returns.
     */
    private fun startReadTimer(reset: Boolean) {
        LogUtils.logDebug(
            "READ_TIMER_REPORT_TAG",
            "startRead10stTimer"
        )
        if (readTimerDisposable != null && !readTimerDisposable!!.isDisposed()) {
            readTimerDisposable?.dispose()
        }
        if (reset) {
            timerStopped = false
        }
        if (!timerStopped && reportedChapterIndex >= 0) {
            LogUtils.logDebug(
                "READ_TIMER_REPORT_TAG",
                "startRead10stTimer-10-start"
            )
            // bindUntilEvent disposes the timer when the activity is destroyed, so the callback
            // cannot flip timerStopped afterwards.
            readTimerDisposable = Observable.timer(10000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent<Long>(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe { aLong: Long? ->
                    LogUtils.logInfo(
                        "READ_TIMER_REPORT_TAG",
                        "startRead10stTimer-10-end"
                    )
                    timerStopped = true
                }
        }
    }

    private fun createAdapter(): DocumentView.Adapter<*> {
        return PageBlockAdapter(this)
    }

    /**
     * The returned listener is handed to the DocumentView in initDocument; its callbacks connect
     * page turns and chapter switches to analytics, reading reports, menu info and purchase
     * handling.
     */
    private fun createEventListener(): DocumentView.PageEventListener {
        return object : DocumentView.PageEventListener {
            override fun onPageChanged(
                page: DocumentRoot.Page
            ) {
                MobclickAgent.onEvent(
                    this@BookLayoutActivity,
                    "reader_paging"
                )
                // Pages with a negative index skip the footer hooks and the reading-info update
                // below.
                if (page.index >= 0) {
                    // setFooterVisible and onPageReported are empty here; subclasses may override
                    // them, and they run as a task on getCachedExecutor rather than inside this
                    // callback.
                    AppContext.getInstance()!!.getCachedExecutor().submit(Runnable {
                        setFooterVisible(false)
                        onPageReported()
                    })
                    if (requestedChapterIndex in 0 until chapters.size && chapters[requestedChapterIndex] != null) {
                        if (!TextUtils.isEmpty(chapters[requestedChapterIndex]?.translateUrl)) {
                            val textView = findViewById<TextView>(R.id.tv_web_title)
                            textView!!.text = chapters[requestedChapterIndex]?.translateUrl
                        }
                    }
                    // The page total counts only pages of this chapter whose index is neither
                    // readerAdManager.unsetValue nor errorValue, so inserted ad pages are left
                    // out; Result.from turns a failed chapter lookup into an empty name.
                    readerMenuFragment.showReadingInfo(
                        Result.from {
                            chapters[requestedChapterIndex]?.chapterName
                        }
                            .getOrElse(""),
                        page.index,
                        Lists.count(
                            page.parent.children
                        ) { tPage: DocumentRoot.Page ->
                            tPage.index != readerAdManager.unsetValue && tPage.index != readerAdManager.errorValue
                        }
                    )
                }
                // Chapter nodes run from -1 to chapters.size, so a parent index of chapters.size
                // or more is the closing page after the last chapter.
                Result.from {
                    page.parent.index >= chapters.size
                }
                    .filter { it }
                    .forEach { aBoolean: Boolean? ->
                        MobclickAgent.onEvent(
                            this@BookLayoutActivity,
                            "reader_final_page_show"
                        )
                    }
                // A page whose content failed with a ResDecryptException, held by an ErrorPainter,
                // triggers a feedback request for the current chapter; the response is handed to
                // BaseObserver.
                Lists.findFirst(
                    page.children
                ) { it is ErrorPainter }
                    .map { it as ErrorPainter }
                    .forEach { h: ErrorPainter? ->
                        if (h?.causedThrowable is ResDecryptException && Lists.hasIndex(
                                chapters,
                                requestedChapterIndex
                            )
                        ) {
                            val api = EngineRegistry.getInstance().bookEngine
                            api.submitBookFeedback(
                                bookInfo!!.id,
                                chapters[requestedChapterIndex]?.let { it.chapterID.toString() }
                            )
                                .subscribeOn(Schedulers.io())
                                .subscribe(BaseObserver())
                        }
                    }
            }

            /**
             * Order matters: the exit report must read requestedChapterIndex before it is
             * overwritten, then the new chapter is reported as entered and its read timer
             * restarted.
             */
            override fun onChapterChanged(chapter: DocumentRoot.Chapter) {
                // Moving between the cover (-1) and chapter 0, or the first load onto either,
                // sends no exit report; every other switch reports leaving the previous chapter.
                if (requestedChapterIndex == 0 || requestedChapterIndex == -1)
                {
                    if (chapter.index == 0 || chapter.index == -1) {
                        // 首次加载时
                    } else {
                        reportExitChapter()
                    }
                } else {
                    reportExitChapter()
                }
                requestedChapterIndex = chapter.index
                // Landing on the cover counts as entering chapter 0, so the entry report and read
                // timer start as soon as the book opens.
                if (chapter.index == -1 && chapters.size > 0) {
                    if (reportIntoChapter(chapters[0], 0)) {
                        startReadTimer(true)
                    }
                } else if (Lists.hasIndex(
                        chapters,
                        requestedChapterIndex
                    ) && reportedChapterIndex != requestedChapterIndex
                ) {
                    if (reportIntoChapter(
                            chapters[requestedChapterIndex],
                            chapter.index
                        )
                    ) {
                        startReadTimer(true)
                    }
                }
                viewportWidth++
                userInfoOptional.filter(NonVipFilter)
                    .ifPresentOrElse(Consumer<UserInfo> { ui: UserInfo? ->
                        if (disposable.map(DisposedFilter).orElse(false)) {
                            disposable = Maybe.empty()
                            ToastUtils.show(
                                this@BookLayoutActivity,
                                ReaderConfig.getInstance().isNightMode(),
                                2131689729
                            )
                            networkMonitor.bookInfoUpdateSignal.emit()
                            return@Consumer
                        }
                        if (Lists.hasIndex(
                                chapters,
                                requestedChapterIndex
                            )
                        ) {
                            //增加付费章节判断
                            val chapterInfo = chapters[requestedChapterIndex]
                            var isPaidChapter = false
                            // chapterFreeNum counts free chapters from the start, so index i is
                            // paid when chapterFreeNum < i + 1; with 10 free chapters, index 9 is
                            // free and index 10 is paid.
                            if (bookInfo != null && bookInfo!!.chapterFreeNum < requestedChapterIndex + 1) {
                                isPaidChapter = true
                            }
                            val notBought = !chapterKeys.contains(chapterInfo?.chapterID.toString())
                            var isPayEnough = false
                            if (ui!!.money + ui.voucher >= chapterInfo?.price!!) {
                                isPayEnough = true
                            }
                            var isAutoBuy = false
                            if (AppContext.getBooleanPref("sp_key_auto_buy", false)) {
                                isAutoBuy = true
                            }
                            var hasFree2 = false
                            if ((bookInfo?.chapterFreeNum ?: 0) > 0) {
                                hasFree2 = true
                            }
                            val isLimitFree = BookInfo.isLimitFree(bookInfo)
                            var isJrVip = false
                            if (Result.from { bookInfo!!.isJuniorVipBook }.getOrElse(false) && UserInfo.isOrdinaryVip(ui)) {
                                isJrVip = true
                            }
                            // Auto-buy applies only when every condition holds: a paid, unbought
                            // chapter, money plus voucher covering its price, the auto-buy
                            // preference on, a book with some free chapters, not limit-free, and
                            // not a junior-VIP book for an ordinary VIP. Then
                            // onChapterChanged(chapterInfo, false) is called instead of emitting
                            // the silent signal.
                            if (isPaidChapter && notBought && isPayEnough && isAutoBuy && hasFree2 && !isLimitFree && !isJrVip) {
                                this@BookLayoutActivity.onChapterChanged(chapterInfo, false)
                                return@Consumer
                            }
                        }
                        networkMonitor.chapterChangedSilentlySignal.emit()
                    }, Runnable { networkMonitor.chapterChangedSilentlySignal.emit() })
            }

            /**
             * Center taps are forwarded as clickCenterSignal only while readerReady is false.
             */
            override fun onCenterTap() {
                if (!readerReady) {
                    networkMonitor.clickCenterSignal.emit()
                }
            }

            override fun onPageTurned(up: Boolean) {
                ListenerUtils.notifyPageTurn(this, up)
            }
        }
    }

    /**
     * Wires the model callbacks: the root callback loads the chapter list, each chapter callback
     * loads that chapter's text, and each page callback lays out one page. The listener, page mode
     * and adapter are set on the view before setModel, so the view is fully configured by the time
     * the model is attached.
     */
    private fun initDocument() {
        documentModel = DocumentModel()
        documentModel?.setRoot(
            DocumentRoot(bookInfo?.name ?: "")
        )
        documentModel?.setRootCallback(object :
            DocumentNode.NodeCallback<DocumentRoot> {
            override fun accept(document: DocumentRoot) {
                restoreReadPosition(documentModel!!, document)
            }
        })
        documentModel?.setChapterCallback(object :
            DocumentNode.NodeCallback<DocumentRoot.Chapter> {
            override fun accept(chapter: DocumentRoot.Chapter) {
                loadChapter(documentModel!!, chapter)
            }
        })
        documentModel?.setPageCallback(object :
            DocumentNode.NodeCallback<DocumentRoot.Page> {
            override fun accept(page: DocumentRoot.Page) {
                layoutPage(documentModel!!, page)
            }
        })
        val adapter = createAdapter()
        findViewById<DocumentView>(R.id.reader_view)!!.setEventListener(
            createEventListener()
        )
        findViewById<DocumentView>(R.id.reader_view)!!.setPageMode(
            ReaderConfig.getInstance().pageMode
        )
        findViewById<DocumentView>(R.id.reader_view)!!.setAdapter(adapter)
        findViewById<DocumentView>(R.id.reader_view)!!.setModel(documentModel)
    }

    private fun initSpeakViews() {
        // The speak mask gets both a touch listener and throttled click streams; clicks within 200
        // ms of the previous one are dropped, and the center signal fires only while readerReady
        // is false.
        findViewById<FrameLayout>(R.id.speak_mask_layout)!!.setOnTouchListener(
            SeekLineTouchListener(networkMonitor, this)
        )
        RxView.clicks(findViewById<FrameLayout>(R.id.speak_mask_layout)!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .filter { aVoid: Any? -> !readerReady }
            .subscribe { aVoid: Any? -> networkMonitor.clickCenterSignal.emit() }
        RxView.clicks(findViewById<FrameLayout>(R.id.auto_pager_layout)!!)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .filter { aVoid: Any? -> !readerReady }
            .subscribe { aVoid: Any? -> networkMonitor.clickCenterSignal.emit() }
        // tv_test is the measuring view for layoutPage: its paint decides line breaks and its
        // lineHeight decides lines per page, so its size and spacing are taken from ReaderConfig
        // here.
        findViewById<TextView>(R.id.tv_test)!!
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, ReaderConfig.getInstance().fontSize)
        findViewById<TextView>(R.id.tv_test)!!.setLineSpacing(
            ReaderConfig.getInstance().lineSpacing,
            findViewById<TextView>(R.id.tv_test)!!.lineSpacingMultiplier
        )
    }

    /**
     * initSpeakViews runs before initDocument so the measuring TextView is sized before the model
     * is attached to the reader view.
     */
    protected override fun initViews() {
        super.initViews()
        if (readerAdManager.canShowBottomFloat()) {
            findViewById<FrameLayout>(R.id.fl_global_bottom_ad)!!.visibility = View.VISIBLE
        } else {
            findViewById<FrameLayout>(R.id.fl_global_bottom_ad)!!.visibility = View.GONE
        }
        initSpeakViews()
        initDocument()
    }

    /**
     * Sends an exit report for a chapter, defaulting to requestedChapterIndex at call time; the
     * cover (-1) counts as chapter 0. Nothing is sent once the read timer has fired, for a chapter
     * other than the one last entered, twice for the same chapter, or for a chapter the user
     * cannot read. The paid flag is 1 when chapterFreeNum is nonzero and not above the index: with
     * 3 free chapters, index 3 is paid; with 0, none is.
     */
    fun reportExitChapter(chapterIndex: Int = this.requestedChapterIndex) {
        var chapterIndex = chapterIndex
        if (chapterIndex == -1) {
            chapterIndex = 0
        }
        LogUtils.logDebug(
            "READ_TIMER_REPORT_TAG",
            "reportExitChapter=$chapterIndex"
        )
        if (Lists.hasIndex(chapters, chapterIndex)) {
            val chapterInfo = chapters[chapterIndex]
            val canReadChapterTmp = canReadChapter(chapterInfo, chapterIndex)
            if (timerStopped || reportedChapterIndex < 0
                || reportedChapterIndex != chapterIndex
                || lastExitChapter == chapterIndex
                || !canReadChapterTmp) {
                return
            }
            var isPaidChapter = false
            if (bookInfo == null || bookInfo!!.chapterFreeNum != 0) {
                val chapterFreeNum =
                    if (bookInfo != null) bookInfo!!.chapterFreeNum else 0
                if (chapterFreeNum <= chapterIndex) {
                    isPaidChapter = true
                }
            }
            val reportApi = EngineRegistry.getInstance().reportEngine
            reportApi.reportEventExt(
                bookInfo!!.id,
                bookInfo!!.name,
                chapters[chapterIndex]?.chapterID ?: 0,
                chapters[chapterIndex]?.chapterName,
                if (isPaidChapter) 1 else 0,
                bookInfo?.copyRight
            )
            LogUtils.logInfo(
                "READ_TIMER_REPORT_TAG",
                "reportExitChapter ok=$chapterIndex"
            )
            lastExitChapter = chapterIndex
        }
    }

    /**
     * Resumes the timer without reset, so a chapter whose timer already fired stays stopped.
     */
    protected override fun onStart() {
        super.onStart()
        startReadTimer(false)
    }

    /**
     * Only a timer that has not yet fired is disposed; onStart then starts a fresh full 10
     * seconds.
     */
    protected override fun onStop() {
        super.onStop()
        if (readTimerDisposable != null && !readTimerDisposable!!.isDisposed() && !timerStopped
        ) {
            readTimerDisposable?.dispose()
        }
    }

    /**
     * Fills one page from the chapter content, which is stored in chapter.title, starting at the
     * previous page's endIndex, and sets endIndex so the next page knows where to begin. Special
     * pages (chapter-insert ad, closing page, cover, ad placeholders) take no text. For text pages
     * it breaks lines with the tv_test paint, may cut the page early to fit an image or float ad,
     * then posts PageCompleteRunnable. It can run on Schedulers.io() via ChapterPageLayouter, so
     * node state changes go through handler.post.
     */
    private fun layoutPage(model: DocumentModel, page: DocumentRoot.Page) {
        handler.post(LoadingStateRunnable(page))
        // The first page (index 0) of every chapter after the first becomes a full-page
        // ChapterAdNode when a chapterInsert config exists, no TimerManager timer runs, the user
        // is not a super VIP and the book is not a translation. Its start and end equal the
        // previous end, so the next page starts at the same offset and no text is skipped.
        if (Lists.hasIndex(chapters, page.parent.index) && page.parent.index > 0 && page.index == 0 && !TimerManager.getInstance().isRunning) {
            if (AppContext.getInstance()!!.getCommonADConfig() != null && AppContext.getInstance()!!.getCommonADConfig()!!.chapterInsert != null) {
                if (AppContext.getInstance()!!.currentUser != null && UserInfo.isSuperVip(
                        AppContext.getInstance()!!.currentUser
                    )
                ) {
                    //付费用户不显示插屏
                } else {
                    if (!bookInfo!!.isTranslate()) {
                        page.startIndex =
                            if (page.previous == null) 0 else page.previous.endIndex
                        page.endIndex = page.startIndex
                        page.setChildren(listOf(ChapterAdNode(page)))
                        handler.post(PageCompleteRunnable(page))
                        return
                    }
                }
            }
        }
        // Pages outside real chapters, or with a negative index inside one, get a single non-text
        // child and zero length.
        if (!Lists.hasIndex(chapters, page.parent.index)
            || page.index < 0
        ) {
            if (page.parent.index >= chapters.size) {
                page.startIndex =
                    if (page.previous == null) 0 else page.previous.endIndex
                page.endIndex = page.startIndex
                page.setChildren(listOf(LastPageBlock(page)))
            } else if (page.parent.index < 0) {
                // 书籍封面页
                page.startIndex = 0
                page.endIndex = 0
                page.setChildren(listOf(BookCoverPainter(page)))
            } else if (page.index == readerAdManager.unsetValue || page.index == readerAdManager.errorValue) {
                page.startIndex =
                    if (page.previous == null) 0 else page.previous.endIndex
                page.endIndex = page.startIndex
                page.setChildren(
                    listOf(
                        BlackInsertAdNode(page, page.index != readerAdManager.unsetValue)
                    )
                )
            }
            handler.post(PageCompleteRunnable(page))
            return
        }
        val chapterInfo = chapters[page.parent.index]

        // 是否可以阅读本章（会员、限免或已购买）
        var hasBuy = false
        // hasBuy is false only when the user has no VIP access, the book is not limit-free for
        // them, the chapter key is missing, and ChapterInfo.isChapterBuy reports that
        // requestedChapterIndex must be bought.
        if (UserInfo.isVip(AppContext.getInstance()!!.currentUser) || BookInfo.isLimitFree(bookInfo) && (UserInfo.isOrdinaryVip(
                AppContext.getInstance()?.currentUser
            ) || !BookInfo.isVipLimitFree(bookInfo))
        ) {
            hasBuy = true
        } else if (!chapterKeys.contains(chapterInfo?.chapterID.toString())
            && ChapterInfo.isChapterBuy(bookInfo, requestedChapterIndex)
        ) {
            hasBuy = false
        } else {
            hasBuy = true
        }

        // 顶部栏高度
        val top_bar_height: Int =
            if (hasNotch()) BarUtils.getStatusBarHeight() + SizeUtils.dp2px(60f) else SizeUtils.dp2px(60f)
        val content_height = ScreenUtils.getScreenHeight() - SizeUtils.dp2px(32f) - top_bar_height
        val float_ad_height =
            if (!readerAdManager.canShowBottomFloat()) 0 else (DeviceUtils.getScreenWidthDp(
                this
            ) * 0.16).toInt()
        // 可用于排版文字的高度
        val ad_height = content_height - float_ad_height
        val screen_width = ScreenUtils.getScreenWidth()
        // Usable line width is the screen width minus the dimension resource on each side.
        val max_width: Float = screen_width.toFloat() - resources.getDimension(2131099971) * 2
        // Integer arithmetic happens before ceil: for a 1080 px wide screen, 1080*283/343 = 891.
        // max_line is how many lines fit above that band; with ad_height 2064 and lineHeight 70,
        // (2064 − 891)/70 = 16.7, giving 16 lines.
        val common_to_top = Math.ceil((screen_width * 283 / 343).toDouble())
        //段落页首广告距离顶部的位置
        val ad_paragraph =
            ad_height - common_to_top
        val measureTextView = findViewById<TextView>(R.id.tv_test)
        var max_line: Int =
            Math.floor(ad_paragraph / measureTextView!!.lineHeight).toInt()
        //悬浮广告线距离顶部的位置
        val ad_float1 =
            ad_height - Math.ceil((screen_width.toFloat() * readerAdManager.cornerRadius).toDouble() / readerAdManager.designWidth)
        var max_lines_one_page = Math.floor(ad_float1 / measureTextView.lineHeight)
            .toInt() - 1
        // 算作一页的行数
        val lines_one_page = ad_height.toDouble() / measureTextView.lineHeight
        val islastMax = lines_one_page - Math.floor((ad_height / measureTextView.lineHeight).toDouble()) < 0.5
        //一页可以放入的行数
        val max_lines_page =
            Math.floor((ad_height / measureTextView.lineHeight).toDouble()).toInt() - (if (islastMax) 1 else 0)
        // With no purchase, a super VIP, a translated book or a running TimerManager timer, both
        // ad line limits become 0: lastLine is then never recorded, the chapter-end AdBlock cannot
        // be added, and the float-ad branches fail their max_line > 4 test.
        if (!hasBuy || UserInfo.isSuperVip(
                AppContext.getInstance()!!.currentUser
            ) || bookInfo!!.isTranslate() || TimerManager.getInstance().isRunning
        ) {
            max_line = 0
            max_lines_one_page = 0
        }

        // TextBlock offsets are absolute within the chapter content, so every local offset into
        // text is shifted by page.startIndex.
        val chapter = page.parent
        val content = chapter.title
        page.startIndex = if (page.previous == null) 0 else page.previous.endIndex
        val new_lines = LinkedList<DocumentRoot.PageRenderer>()
        val textPaint = measureTextView.paint
        val text = content.substring(page.startIndex)
        val chars = text.toCharArray()

        var last = 0
        var line_count = 0
        var lastLine = 0
        // Each pass emits one display line; the loop leaves through break once the page is full or
        // the text runs out.
        while (line_count < max_lines_page && last < chars.size) {
            val enterOffset = text.indexOf('\n', last)

            // A paragraph remainder that fits on one line is kept whole with its newline and
            // marked visible, which speakPage treats as a place where speech may stop.
            if (enterOffset >= 0 && textPaint.measureText(
                    text,
                    last,
                    enterOffset
                ) <= max_width
            ) {
                val paragraph: String = text.substring(last, enterOffset + 1)
                val block = TextBlock(
                    page,
                    paragraph,
                    page.startIndex + last,
                    page.startIndex + enterOffset + 1
                )
                block.markVisible = true
                new_lines.add(block)
                // Steps past the newline: with last 10 and a newline at 25, last becomes 26.
                last += (enterOffset - last + 1)
            } else {
                // A line that does not fit is cut by breakText at max_width, searching only up to
                // the next newline or the text end; the block gets an added newline but its
                // offsets cover only the taken characters.
                val lineStart = last
                val lineEnd: Int = if (enterOffset >= 0) enterOffset + 1 else chars.size
                val takenCount = textPaint.breakText(
                    chars,
                    lineStart,
                    lineEnd - lineStart,
                    max_width,
                    null
                )
                last = lineStart + takenCount
                val taken = text.substring(lineStart, last)
                val paragraph = taken + '\n'
                val block =
                    TextBlock(
                        page, paragraph, page.startIndex + lineStart, page.startIndex + lineStart + takenCount
                    )
                block.markVisible = false
                new_lines.add(block)
            }
            // lastLine records the offset after max_line lines (line_count is zero-based), the cut
            // point used when an image or float ad takes the lower part of the page.
            if (line_count == max_line - 1) {
                lastLine = last
            }

            // Not yet the page's last line and text remains, so the line is counted and the loop
            // continues; otherwise the page is finished below.
            if (line_count != max_lines_page - 1 && last < chars.size) {
                line_count++
                continue
            }

            // Page end choices in order: text exhausted, an image ad on page 1 of a free chapter,
            // a periodic float ad in free chapters, a periodic float ad elsewhere, or a plain full
            // page.
            if (last >= chars.size) {
                page.endIndex = page.startIndex + last
                if (line_count < max_lines_one_page && chapterInsertAd != null) new_lines.add(
                    AdBlock(
                        page
                    )
                )
            } else if (!TextUtils.isEmpty(chapterInfo?.imgUrl) && page.index == 1 && !TimerManager.getInstance().isRunning && !UserInfo.isSuperVip(
                    AppContext.getInstance()!!.currentUser
                ) && bookInfo!!.chapterFreeNum > 0 && page.parent.index < bookInfo!!.chapterFreeNum
            ) {
                // The page is cut to max_line lines ending at lastLine; dropped lines reappear on
                // the next page because it starts at this endIndex. The image ad goes in at
                // position 2, after the first two lines.
                page.endIndex = page.startIndex + lastLine
                //删除之前多余的行数
                while (new_lines.size > max_line) new_lines.removeLast()
                Observable.range(0, 2).forEach(TrailingNewlineTrimmer(new_lines, 2))
                new_lines.add(2, AdPainter(page, chapterInfo!!.imgUrl))
                Observable.range(3, new_lines.size - 3).forEach(SmallSizeConsumer(new_lines))
            } else if (bookInfo!!.chapterFreeNum > 0 && page.parent.index < bookInfo!!.chapterFreeNum) {
                // With floatAdMargin 3, pages with index 2, 5 and 8 carry the ad, and only when
                // the page reached max_line lines with max_line above 4.
                if (readerAdManager.floatAdMargin > 0 && (page.index + 1) % readerAdManager.floatAdMargin == 0 && new_lines.size >= max_line && max_line > 4) {
                    page.endIndex = page.startIndex + lastLine
                    //删除之前多余的行数
                    while (new_lines.size > max_line) new_lines.removeLast()
                    var bottomIndex: Int
                    // adFrequency 1 always puts the ad after two lines; 3 alternates by place in
                    // the series: page 2 (3/3 = 1, odd) gets it near the top, page 5 (6/3 = 2) at
                    // size − 2 near the bottom; other values always use the bottom slot.
                    if (readerAdManager.adFrequency == 1 || readerAdManager.adFrequency == 3 && (page.index + 1) / readerAdManager.floatAdMargin % 2 == 1) {
                        bottomIndex = 2
                    } else {
                        bottomIndex = new_lines.size - 2
                    }
                    Observable.range(0, bottomIndex).forEach(TrailingNewlineTrimmer(new_lines, bottomIndex))
                    new_lines.add(bottomIndex, AdBlock2(page, true))
                    Observable.range(bottomIndex + 1, new_lines.size - bottomIndex - 1)
                        .forEach(SizeSetterConsumer(new_lines))
                } else {
                    page.endIndex = page.startIndex + last
                }
            } else if (readerAdManager.floatAdWidth > 0 && (page.index + 1) % readerAdManager.floatAdWidth == 0 && new_lines.size >= max_line && max_line > 4) {
                page.endIndex = page.startIndex + lastLine
                //删除之前多余的行数
                while (new_lines.size > max_line) new_lines.removeLast()
                var bottomIndex: Int
                if (readerAdManager.adCountdown == 1 || readerAdManager.adCountdown == 3 && (page.index + 1) / readerAdManager.floatAdWidth % 2 == 1) {
                    bottomIndex = 2
                } else {
                    bottomIndex = new_lines.size - 2
                }
                Observable.range(0, bottomIndex).forEach(TrailingNewlineTrimmer(new_lines, bottomIndex))
                new_lines.add(bottomIndex, AdBlock2(page, false))
                Observable.range(bottomIndex + 1, new_lines.size - bottomIndex - 1)
                    .forEach(SizeSetterConsumer(new_lines))
            } else {
                page.endIndex = page.startIndex + last
            }
            break
        }
        // BlockIndexConsumer2 runs over every line after any ad has been inserted, and setChildren
        // receives a copy of the list.
        Observable.range(0, new_lines.size).forEach(BlockIndexConsumer2(new_lines))

        page.setChildren(ArrayList(new_lines))
        handler.post(PageCompleteRunnable(page))
    }

    /**
     * Makes a chapter's pages available. The cover (-1) and the closing node (chapters.size) get
     * one laid-out page at once. A real chapter first shows a single ResetPainter page in LOADING
     * state; its text then comes from the chapter list for local books, the ContentCache file when
     * present and readable, the book engine otherwise, or chapter.title when already loaded, and
     * ChapterLayoutConsumer builds the pages.
     */
    private fun loadChapter(model: DocumentModel, chapter: DocumentRoot.Chapter) {
        if (chapter.index >= chapters.size) {
            chapter.setStateSilently(DocumentNode.NodeState.COMPLETE)
            val viewPage = DocumentRoot.Page(chapter, null, null, 0)
            model.pageCallback.accept(viewPage)
            chapter.setChildren(Lists.singleton(viewPage))
        } else if (chapter.index < 0) {
            chapter.setStateSilently(DocumentNode.NodeState.COMPLETE)
            val viewPage = DocumentRoot.Page(chapter, null, null, 0)
            model.pageCallback.accept(viewPage)
            chapter.setChildren(Lists.singleton(viewPage))
            if (findViewById<DocumentView>(R.id.reader_view)!!
                    .getCurrentChapter() === chapter
            ) {
                findViewById<DocumentView>(R.id.reader_view)!!
                    .setCurrentPage(viewPage)
                networkMonitor.chapterInfoLoadedSignal.emit()
            }
        } else {
            // Failures are posted to the handler and replace the chapter with one ErrorPainter
            // page; the view switches to it and emits the failure signal only when this is the
            // chapter the reader asked for.
            val errorConsumer = Consumer<Throwable> { throwable ->
                handler.post {
                    throwable.printStackTrace()
                    chapter.setStateSilently(DocumentNode.NodeState.ERROR)
                    val errorPage = DocumentRoot.Page(chapter, null, null, 0)
                    errorPage.setChildren(listOf(ErrorPainter(errorPage, throwable)))
                    chapter.setChildren(Lists.singleton(errorPage))
                    if (chapter.index == requestedChapterIndex) {
                        findViewById<DocumentView>(R.id.reader_view)!!
                            .setCurrentPage(errorPage)
                        networkMonitor.chapterInfoLoadFailedSignal.emit()
                    }
                }
            }
            val childConsumer = ChapterLayoutConsumer(
                chapter,
                model, errorConsumer
            )
            val c = chapters[chapter.index]
            // A COMPLETE chapter already holds its pages, so it is neither reloaded nor reset to
            // the loading page.
            if (chapter.state === DocumentNode.NodeState.COMPLETE) {
                return
            }
            chapter.setStateSilently(DocumentNode.NodeState.LOADING)
            val viewPage = DocumentRoot.Page(chapter, null, null, 0)
            viewPage.setChildren(listOf(ResetPainter(viewPage)))
            chapter.setChildren(Lists.singleton(viewPage))
            if (chapter.index < 0 || chapter.index >= chapters.size) {
                return
            }
            // An empty title means the text has not been fetched; once ChapterPageLayouter stores
            // the text in the title, later loads take the else branch.
            if (TextUtils.isEmpty(chapter.title)) {
                // 本地书的章节在目录里已带正文
                if (LocalTxtChapters.isLocal(this, bookInfo)) {
                    childConsumer.accept(c)
                    return
                }
                val app = AppContext.getInstance()
                // Readable if any holds: VIP, limit-free for this user, chapter key present, or
                // ChapterInfo.isChapterBuy false for requestedChapterIndex. Only readable chapters
                // read or write the cache file.
                val hasBuy = UserInfo.isVip(
                    app!!.currentUser
                ) || BookInfo.isLimitFree(
                    bookInfo
                ) && (UserInfo.isOrdinaryVip(
                    AppContext.getInstance()?.currentUser
                ) || !BookInfo.isVipLimitFree(
                    bookInfo
                )) || chapterKeys.contains(
                    c?.chapterID.toString()) || !ChapterInfo.isChapterBuy(
                    bookInfo, requestedChapterIndex
                )
                // Cache files are keyed by book id and the 1-based chapter number, index + 1.
                val file: File? =
                    ContentCache.getInstance().getChapterFile(bookInfo!!.id, chapter.index + 1)
                if (file != null && hasBuy) {
                    //本地文件方式
                    Single.create<String> { emitter ->
                        val strings = ContentCache.splitImageUrl(FileIOUtils.readFile2String(file).trim())
                        val content = strings[0]
                        c?.imgUrl = strings[1]
                        if (content.length > 64) {
                            emitter.onSuccess(
                                TimeUtils.toRefContent(
                                    decodeText(content.substring(0, 64).toCharArray(), content.substring(64))
                                )
                            )
                        } else {
                            emitter.onError(IllegalStateException("content's length less than 64"))
                        }
                    }
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .subscribe(ChapterRefContentConsumer(c, childConsumer), { throwable -> errorConsumer.accept(throwable) })
                    return
                }
                //网络方式
                val api = EngineRegistry.getInstance().bookEngine
                // VIP status, ownership of the chapter key and the book's limit-free state are
                // sent as 1/0 flags; a missing user sends uid 0.
                api.getChapterContent(
                    c?.chapterID.toString(),
                    userInfoOptional.get()?.uid ?: 0L,
                    bookInfo!!.id,
                    if (UserInfo.isVip(userInfoOptional.get())) "1" else "0",
                    0,
                    if (chapterKeys.contains(c?.chapterID.toString())) 1 else 0,
                    if (BookInfo.isLimitFree(
                            bookInfo
                        )
                    ) 1 else 0,
                    c?.translateUrl,
                    c?.chapterName
                )
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io()).subscribe({ response: BaseResult<ChapterInfo>? ->
                        try {
                            // An invalid or empty response lays out the chapter with whatever
                            // content c already holds instead of showing an error.
                            if (response == null || !response.checkParams()) {
                                childConsumer.accept(c)
                                return@subscribe
                            }
                            if (TextUtils.isEmpty(response.data.content)) {
                                childConsumer.accept(c)
                                return@subscribe
                            }
                            val data: ChapterInfo = response.data
                            var content = data.content.trim()
                            // Same 64-character key split as the cache path; a shorter body throws
                            // IndexOutOfBoundsException, caught below and shown as an error page.
                            content = decodeText(
                                content.substring(0, 64).toCharArray(),
                                content.substring(64)
                            )
                            c?.setRefContent(TimeUtils.toRefContent(content))
                            c?.imgUrl = data.imgUrl
                            // Only readable chapters with real content are written to the cache; a
                            // decoded text equal to the literal compared here is laid out but not
                            // saved.
                            if (!hasBuy || TextUtils.isEmpty(data.content)
                                || "\t\u3000\t" == content
                            ) {
                                childConsumer.accept(c)
                                return@subscribe
                            }
                            ContentCache.getInstance().saveChapterFile(
                                bookInfo!!.id,
                                chapter.index + 1, data
                            )
                            childConsumer.accept(c)
                        } catch (e: IndexOutOfBoundsException) {
                            errorConsumer.accept(e)
                        } catch (e: java.lang.NullPointerException) {
                            errorConsumer.accept(e)
                        }
                    }, { throwable -> errorConsumer.accept(throwable) })
            } else {
                c?.setRefContent(chapter.title)
                childConsumer.accept(c)
            }
        }
    }

    /**
     * Loads the chapter list and picks the starting position. A one-time bookInfo.readChapter
     * (1-based) wins, then saved read history, else the cover; readChapter is set to -1 after use
     * so it applies only once. currentPageIndex holds a character offset within the chapter, not a
     * page number.
     */
    private fun restoreReadPosition(model: DocumentModel, document: DocumentRoot) {
        chapterListFragment.setMaxCount(Int.MAX_VALUE - 1)
        val daoSession = AppContext.getInstance()!!.getDaoSession()
        val readHistoryDao =
            daoSession!!.readHistoryDao
        val history = readHistoryDao.load(
            bookInfo!!.id
        )
        // Runs through the handler; an empty list changes nothing and sends no signal. Nodes are
        // created for -1 (cover) up to chapters.size (closing page): 3 chapters give -1, 0, 1, 2,
        // 3. blockingGet returns at once because Observable.range emits synchronously.
        val chapterConsumer = Consumer<List<ChapterInfo>> { chapterInfos ->
            handler.post {
            if (!Lists.isEmpty(chapterInfos)) {
                chapters.clear()
                chapters.addAll(chapterInfos)
                model.root.setChildren(Observable.range(-1, (chapters.size + 2))
                    .map { index -> DocumentRoot.Chapter(model.root, index) }
                    .doOnNext { chapter ->
                        chapter.setCallback(model.chapterCallback)
                    }
                    .toList().blockingGet())

                //上报章节加载完毕
                handler.post {
                    networkMonitor.chapterListLoadedSignal.emit()
                }
            }
            }
        }
        if (bookInfo!!.readChapter > 0) {
            requestedChapterIndex = bookInfo!!.readChapter - 1
            bookInfo!!.readChapter = -1
            currentPageIndex = 0
        } else if (history != null) {
            requestedChapterIndex = history.lastChapterIndex
            currentPageIndex = history.startIndex
        } else {
            requestedChapterIndex = -1
            currentPageIndex = 0
        }

        // 本地书的目录取自文件
        if (LocalTxtChapters.isLocal(this, bookInfo)) {
            Single.fromCallable { LocalTxtChapters.chapters(File(bookInfo!!.id)) }
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe({ chapterInfos -> chapterConsumer.accept(chapterInfos) }, { handler.post { networkMonitor.interfaceErrorSignal.emit() } })
            return
        }
        val api = EngineRegistry.getInstance().bookEngine
        // An invalid or empty result, or a failed request, emits interfaceErrorSignal through the
        // handler.
        api.getTranslateChapters(
            bookInfo!!.id,
            bookInfo!!.channel
        )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                if (result != null && result.checkParams() && Lists.nonEmpty(
                        result.data
                    )
                ) {
                    chapterConsumer.accept(result.data)
                } else {
                    //上报目录加载失败
                    handler.post {
                        networkMonitor.interfaceErrorSignal.emit()
                    }
                }
            }, { t: Throwable? ->
                //上报目录加载失败
                handler.post {
                    networkMonitor.interfaceErrorSignal.emit()
                }
            })
    }

    /**
     * The XorCipher is built from the key characters and set to GBK before decoding the content.
     */
    private fun decodeText(key: CharArray, content: String): String {
        val translator =
            XorCipher(key)
        translator.setCharset(Charset.forName("GBK"))
        return translator.decode(content)
    }

    /**
     * Subclasses supply this; its intervals, marker indices and sizes drive ad placement in
     * layoutPage and ChapterPageLayouter.
     */
    abstract val readerAdManager: ReaderAdManager
    /**
     * Speaks from speakStartIndex to the end of the first paragraph-ending TextBlock (markVisible)
     * that ends after it, or to the page end if none. Example: start 120 with blocks ending at 100
     * (visible), 150 and 210 (visible) speaks 120..210 as utterance 4-120-210 in chapter 4.
     * QUEUE_FLUSH drops anything still queued; when start is not before end, endTextSpeakSignal is
     * emitted instead.
     */
    protected fun speakPage(currentPage: DocumentRoot.Page, speakStartIndex: Int) {
        textToSpeechHolder.ifPresent(
            Consumer<TextToSpeech> { textToSpeech: TextToSpeech ->
                this@BookLayoutActivity.speakStartIndex = speakStartIndex

                speakEndIndex = Lists.findFirst(currentPage
                    .children
                ) { block: DocumentRoot.PageRenderer? ->
                    Matcher.of(block)
                        .mapIfInstance(
                            TextBlock::class.java
                        ) { textBlock: TextBlock ->
                            textBlock.endOffset > speakStartIndex &&
                                    textBlock.markVisible
                        }.get { false }
                }
                    .filter(TextBlockTypeMapper)
                    .map(TextBlockLineCountMapper)
                    .getOrElse(currentPage.endIndex)

                if (this@BookLayoutActivity.speakStartIndex < speakEndIndex) {
                    val params: HashMap<String, String> = HashMap<String, String>()
                    val utteranceId = String.format(
                        Locale.CHINA, "%d-%d-%d",
                        currentPage.parent.index, this@BookLayoutActivity.speakStartIndex, speakEndIndex
                    )
                    params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = utteranceId
                    val content = currentPage.parent
                        .title.substring(this@BookLayoutActivity.speakStartIndex, speakEndIndex)

                    textToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, params)
                    // The reader view is redrawn after the new speaking range is set.
                    findViewById<DocumentView>(R.id.reader_view)!!.updateView()
                } else {
                    networkMonitor.endTextSpeakSignal.emit()
                }
            }
        )
    }

    fun startSpeakingAt(page: DocumentRoot.Page, offset: Int) {
        speakPage(page, offset)
    }

    protected open fun setFooterVisible(isShow: Boolean) {}
    protected open fun onPageReported() {}
    /**
     * True when the page holds any text line or the closing-page block.
     */
    protected fun hasTextOrLastBlock(nextPage: DocumentRoot.Page): Boolean {
        return Lists.any(
            nextPage.children,
            TextOrLastPageFilter
        )
    }

    /**
     * Sends an entry report and records chapterIndex as reported, returning true so the caller
     * restarts the read timer. It returns false for the chapter already reported or, when
     * needCanRead is true, one the user cannot read. The paid flag uses requestedChapterIndex;
     * entering from the cover passes chapterIndex 0 while requestedChapterIndex is -1, so that
     * report has paid 0.
     */
    fun reportIntoChapter(
        info: ChapterInfo?, chapterIndex: Int = this.requestedChapterIndex,
        needCanRead: Boolean = true
    ): Boolean {
        LogUtils.logDebug(
            "READ_TIMER_REPORT_TAG",
            "reportIntoChapter=$chapterIndex"
        )
        if (needCanRead && !canReadChapter(info, chapterIndex) || reportedChapterIndex == chapterIndex) {
            return false
        }
        var isPaidChapter = false
        if (bookInfo == null || bookInfo!!.chapterFreeNum != 0) {
            val chapterFreeNum =
                if (bookInfo != null) bookInfo!!.chapterFreeNum else 0
            if (chapterFreeNum <= requestedChapterIndex) {
                isPaidChapter = true
            }
        }
        val reportApi = EngineRegistry.getInstance().reportEngine
        reportApi.reportEventDetail(
            if (bookInfo != null) bookInfo!!.id else null,
            if (bookInfo != null) bookInfo!!.name else null,
            if (info != null) info.chapterID else 0,
            info?.chapterName,
            if (isPaidChapter) 1 else 0,
            bookInfo?.copyRight
        )
        reportedChapterIndex = chapterIndex
        LogUtils.logInfo(
            "READ_TIMER_REPORT_TAG",
            "reportIntoChapter ok=$chapterIndex"
        )
        return true
    }

    /**
     * A chapter is readable if any holds: VIP; a limit-free book with an ordinary VIP or without
     * VIP-only limit-free; its key present; a junior-VIP book with an ordinary VIP; chapterFreeNum
     * 0; or an index below chapterFreeNum (every index when bookInfo is null). With 10 free
     * chapters, index 9 passes and index 10 needs one of the others.
     */
    fun canReadChapter(info: ChapterInfo?, chapterIndex: Int): Boolean {
        val uis = UserInfo.isVip(AppContext.getInstance()?.currentUser)
        var ordinaryVip = BookInfo.isLimitFree(bookInfo) && (UserInfo.isOrdinaryVip(
            AppContext.getInstance()?.currentUser
        ) || !BookInfo.isVipLimitFree(bookInfo))
        val chapterBought: Boolean
        val chapterID = info?.chapterID
        chapterBought = chapterKeys.contains(chapterID.toString() + "")
        val isJuniorVip: Boolean
        isJuniorVip = bookInfo != null && bookInfo!!.isJuniorVipBook && UserInfo.isOrdinaryVip(userInfoOptional.get())
        val noFree = bookInfo?.chapterFreeNum == 0
        val lessFree =
            chapterIndex < (if (bookInfo != null) bookInfo!!.chapterFreeNum else Int.MAX_VALUE)
        return uis || ordinaryVip || chapterBought || isJuniorVip || noFree || lessFree
    }


    private class ErrorForwarder constructor(private val callback: Functions.Consumer<Throwable>) : io.reactivex.functions.Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            callback.accept(t)
        }
    }

    private class ErrorCallbackForwarder constructor(private val callback: Functions.Consumer<Throwable>) : io.reactivex.functions.Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            callback.accept(t)
        }
    }

    private object AlwaysFalseMapper : Functions.Function<PageRenderer?, Boolean> {
        @Throws(Exception::class)
        public override fun apply(pageRenderer: PageRenderer?): Boolean {
            return alwaysFalse(pageRenderer)
        }

        fun alwaysFalse(p: PageRenderer?): Boolean {
            return false
        }
    }

    /**
     * Passes only TextBlock renderers; speakPage applies it before TextBlockLineCountMapper casts.
     */
    private object TextBlockTypeMapper : Functions.Function<PageRenderer?, Boolean> {
        @Throws(Exception::class)
        public override fun apply(block: PageRenderer?): Boolean {
            return isTextBlock(block)
        }

        fun isTextBlock(block: PageRenderer?): Boolean {
            return block is TextBlock
        }
    }

    /**
     * Returns the TextBlock's end offset in the chapter content; the cast needs a TextBlock, which
     * TextBlockTypeMapper ensures in speakPage.
     */
    private object TextBlockLineCountMapper : Functions.Function<PageRenderer, Int> {
        @Throws(Exception::class)
        public override fun apply(block: PageRenderer): Int {
            return lineCountOf(block)
        }

        fun lineCountOf(block: PageRenderer): Int {
            return (block as TextBlock).endOffset
        }
    }

    /**
     * Used with EmitterCompleter so the layout Completable completes only while its subscriber is
     * still attached.
     */
    private object NotDisposedFilter : Functions.Predicate<CompletableEmitter> {
        override fun test(emitter: CompletableEmitter): Boolean {
            return !emitter.isDisposed()
        }
    }

    private object EmitterCompleter : Functions.Consumer<CompletableEmitter> {
        override fun accept(emitter: CompletableEmitter) {
            emitter.onComplete()
        }
    }

    private object TextOrLastPageFilter : Functions.Predicate<DocumentRoot.PageRenderer?> {
        override fun test(block: DocumentRoot.PageRenderer?): Boolean {
            return block is TextBlock || block is LastPageBlock
        }
    }

    private class LastSplashTrimmer : io.reactivex.functions.Consumer<Number> {
        constructor(blocks: LinkedList<PageRenderer>, lineCount: Int) : super() {
            this.blocks = blocks
            this.lineCount = lineCount
        }

        @Throws(Exception::class)
        public override fun accept(line: Number) {
            formatLine(line.toInt())
        }

        private fun formatLine(i: Int) {
            val block: PageRenderer = blocks.get(i)
            Matcher.of(block).acceptIfInstance(TextBlock::class.java, object : Functions.Consumer<TextBlock> {
                @Throws(Exception::class)
                public override fun accept(textBlock: TextBlock) {
                    textBlock.alignment = Gravity.TOP
                    // 最后一行去掉结尾的换行
                    if (i == lineCount - 1 && textBlock.content.endsWith("\n")) {
                        val content: String = textBlock.content
                        textBlock.content = content.substring(0, textBlock.content.length - 1)
                    }
                }
            })
        }

        private val blocks: LinkedList<PageRenderer>
        private val lineCount: Int
    }

    /**
     * Posted to the handler so the page's LOADING state is set on the handler's thread while
     * layout runs elsewhere.
     */
    private class LoadingStateRunnable : Runnable {
        private val page: Page

        constructor(page: Page) {
            this.page = page
        }

        override fun run() {
            this.page.setState(DocumentNode.NodeState.LOADING)
        }
    }

    /**
     * Lays out a loaded chapter: ChapterPageLayouter builds every page on Schedulers.io(), then
     * LayoutCompleteAction picks the page to show on the main thread. Failures go to the
     * errorCallback from loadChapter, and the chain is bound to the activity lifecycle.
     */
    private inner class ChapterLayoutConsumer : Functions.Consumer<ChapterInfo?> {
        private val chapter: Chapter
        private val model: DocumentModel
        private val errorCallback: Functions.Consumer<Throwable>

        @Throws(Exception::class)
        override fun accept(chapterInfo: ChapterInfo?) {
            Completable.create(ChapterPageLayouter(chapterInfo!!))
                .compose(bindToLifecycle<Any>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LayoutCompleteAction(), LayoutErrorForwarder())
        }

        private inner class LayoutErrorForwarder : io.reactivex.functions.Consumer<Throwable> {
            constructor() : super() {}

            @Throws(Exception::class)
            override fun accept(t: Throwable) {
                errorCallback.accept(t)
            }
        }

        private inner class ChapterPageLayouter constructor(private val chapterInfo: ChapterInfo) : CompletableOnSubscribe {

            @Throws(Exception::class)
            override fun subscribe(emitter: CompletableEmitter) {
                var refContent: String? = chapterInfo.getContent()
                // 正文以全角空格加回车结尾时, 去掉这三个字符
                if (refContent != null && refContent.endsWith("\u3000\u3000\r")) {
                    refContent = refContent.substring(0, chapterInfo.getContent().length - 3)
                    chapterInfo.setRefContent(refContent)
                }
                // From here the chapter's title holds the body text: layoutPage reads it, and
                // loadChapter skips refetching because it is no longer empty.
                chapter.setTitle(chapterInfo.getContent())
                chapter.setStateSilently(DocumentNode.NodeState.COMPLETE)
                val user: UserInfo? = AppContext.getInstance()?.currentUser
                val visible: Boolean = if (UserInfo.isVip(user)) {
                    // VIP可以看到所有章节
                    true
                } else if (BookInfo.isLimitFree(bookInfo) && (UserInfo.isOrdinaryVip(user) || !BookInfo.isVipLimitFree(
                        bookInfo
                    ))
                ) {
                    // 限免的书籍
                    true
                } else if (chapterKeys.contains(chapterInfo.getChapterID().toString())) {
                    // 已购买的章节
                    true
                } else if (bookInfo?.isJuniorVipBook == true &&
                    UserInfo.isOrdinaryVip(userInfoOptional.orElse(null))
                ) {
                    // 普通会员, 可以看初级会员的VIP书籍
                    true
                } else if (bookInfo?.chapterFreeNum != 0) {
                    // 序号小于免费章节数目的章节是免费的
                    chapter.index < (bookInfo?.chapterFreeNum ?: Int.MAX_VALUE)
                } else {
                    // 免费章节数目为0时, 全部可见
                    true
                }

                val pages: LinkedList<Page?> = LinkedList<Page?>()
                // The first page always has index 0; an unreadable chapter gets only a zero-length
                // VipBuyPageController page and the loop below never runs.
                var last: Page = Page(chapter, null, null, 0)
                if (visible) {
                    model.pageCallback.accept(last)
                } else {
                    // 不可见的章节只显示一页购买页
                    last.startIndex = if (last.previous == null) 0 else last.previous!!.endIndex
                    last.endIndex = last.startIndex
                    last.setChildren(listOf(VipBuyPageController(last)))
                }
                // Each page is laid out synchronously through pageCallback, which sets endIndex,
                // so the loop stops once the chapter text is covered.
                while (visible && last.endIndex < chapter.title.length) {
                    pages.add(last)
                    // After a normal page, every freeInterval-th (free chapters) or
                    // paidInterval-th page is followed by one with marker index freeNextIndex or
                    // paidNextIndex. With freeInterval 4, pages 0..3 are followed by the marker
                    // page; if that marker is negative, numbering resumes from the page before it,
                    // so the next page is 4.
                    var nextIndex: Int = if (last.previous == null || last.index >= 0) last.index else last.previous!!.index
                    val isFreeChapter: Boolean = if (bookInfo!!.chapterFreeNum > 0) {
                        chapter.index < bookInfo!!.chapterFreeNum
                    } else {
                        false
                    }
                    if (isFreeChapter && readerAdManager.freeInterval > 0 && nextIndex == last.index && (nextIndex + 1) % readerAdManager.freeInterval == 0
                    ) {
                        nextIndex = readerAdManager.freeNextIndex
                    } else if (!isFreeChapter && readerAdManager.paidInterval > 0 && nextIndex == last.index && (nextIndex + 1) % readerAdManager.paidInterval == 0
                    ) {
                        nextIndex = readerAdManager.paidNextIndex
                    } else {
                        nextIndex++
                    }
                    val next: Page = Page(chapter, null, last, nextIndex)
                    model.pageCallback.accept(next)
                    last.setNext(next)
                    last = next
                }
                pages.add(last)
                chapter.setChildren(pages)
                Maybe.ofNullable(emitter).filter(NotDisposedFilter).ifPresent(EmitterCompleter)
            }
        }

        /**
         * If the laid-out chapter is on screen, shows the page whose range holds currentPageIndex
         * and emits chapterInfoLoadedSignal; when that lookup ends in the exception branch,
         * FirstPageFallbackSetter shows the first page, but only if ExceptionRetryFilter finds
         * pages. A chapter not on screen only triggers a view refresh after 400 ms.
         */
        private inner class LayoutCompleteAction : Action {
            @Throws(Exception::class)
            override fun run() {
                if (chapter === findViewById<DocumentView>(R.id.reader_view)!!.currentChapter) { // 本章内容, 直接显示
                    Lists.findFirst(chapter.children, VisiblePageFilter()).forEachOrException(CurrentPageSetter())
                        .filter(ExceptionRetryFilter()).forEach(FirstPageFallbackSetter())
                } else {
                    findViewById<DocumentView>(R.id.reader_view)!!.postDelayed(ViewUpdater(), 400)
                }
            }

            private inner class CurrentPageSetter constructor() : Functions.Consumer<DocumentRoot.Page?> {

                @Throws(Exception::class)
                override fun accept(page: DocumentRoot.Page?) {
                    findViewById<DocumentView>(R.id.reader_view)!!.setCurrentPage(page)
                    networkMonitor.chapterInfoLoadedSignal.emit()
                }
            }

            private inner class ExceptionRetryFilter constructor() : Functions.Function<Exception?, Boolean> {
                @Throws(Exception::class)
                public override fun apply(ex: Exception?): Boolean {
                    return isRetryable(ex)
                }

                fun isRetryable(ex: Exception?): Boolean {
                    return Lists.nonEmpty(chapter.children)
                }
            }

            private inner class FirstPageFallbackSetter : Functions.Consumer<Exception?> {
                constructor() : super() {}

                @Throws(Exception::class)
                override fun accept(ex: Exception?) {
                    findViewById<DocumentView>(R.id.reader_view)!!.setCurrentPage(chapter.children[0] as DocumentRoot.Page)
                    networkMonitor.chapterInfoLoadedSignal.emit()
                }
            }

            private inner class ViewUpdater constructor() : Runnable {
                override fun run() {
                    findViewById<DocumentView>(R.id.reader_view)!!.updateView()
                }
            }

            /**
             * Offset 300 matches a page spanning 0..480 but not one spanning 480..960; zero-length
             * ad pages never match.
             */
            private inner class VisiblePageFilter constructor() : Functions.Predicate<DocumentRoot.Page> {
                override fun test(page: DocumentRoot.Page): Boolean {
                    return page.startIndex <= currentPageIndex && page.endIndex > currentPageIndex
                }
            }
        }

        constructor(chapter: Chapter, model: DocumentModel, errorCallback: Functions.Consumer<Throwable>) : super() {
            this.chapter = chapter
            this.model = model
            this.errorCallback = errorCallback
        }
    }

    private class BlockIndexConsumer : io.reactivex.functions.Consumer<Int?> {
        constructor(lines: LinkedList<PageRenderer>) : super() {
            this.lines = lines
        }

        @Throws(Exception::class)
        public override fun accept(index: Int?) {
            Matcher.of(lines.get(index!!)).acceptIfInstance(TextBlock::class.java, BlockIndentSetter)
        }

        private object BlockIndentSetter : Functions.Consumer<TextBlock> {
            override fun accept(textBlock: TextBlock) {
                textBlock.alignment = Gravity.BOTTOM
            }
        }

        private val lines: LinkedList<PageRenderer>
    }

    private class IndentAndTrimConsumer : io.reactivex.functions.Consumer<Number> {
        constructor(lines: LinkedList<PageRenderer>, lineCount: Int) : super() {
            this.lines = lines
            this.lineCount = lineCount
        }

        @Throws(Exception::class)
        public override fun accept(line: Number) {
            formatLine(line.toInt())
        }

        private fun formatLine(i: Int) {
            val block: PageRenderer = lines.get(i)
            Matcher.of(block).acceptIfInstance(TextBlock::class.java, object : Functions.Consumer<TextBlock> {
                @Throws(Exception::class)
                public override fun accept(textBlock: TextBlock) {
                    textBlock.alignment = Gravity.TOP
                    // 最后一行去掉结尾的换行
                    if (i == lineCount - 1 && textBlock.content.endsWith("\n")) {
                        val content: String = textBlock.content
                        textBlock.content = content.substring(0, textBlock.content.length - 1)
                    }
                }
            })
        }

        private val lines: LinkedList<PageRenderer>
        private val lineCount: Int
    }

    /**
     * Stores the decoded cache text on the chapter, then hands the chapter on for layout.
     */
    private class ChapterRefContentConsumer : io.reactivex.functions.Consumer<String?> {
        constructor(chapterInfo: ChapterInfo?, callback: Functions.Consumer<ChapterInfo?>) : super() {
            this.chapterInfo = chapterInfo
            this.callback = callback
        }

        @Throws(Exception::class)
        public override fun accept(refContent: String?) {
            chapterInfo?.setRefContent(refContent)
            callback.accept(chapterInfo)
        }

        private val chapterInfo: ChapterInfo?
        private val callback: Functions.Consumer<ChapterInfo?>
    }
}
