/*
 * Runs reader startup whenever the state machine delivers a signal to this listener. On the start
 * signal it first attaches the reader fragments; on every signal it then refreshes user info and
 * the reader, shows the loading animation, and syncs and reads book marks in the background,
 * moving the chapter loader's limit from loading to normal or empty. Local books emit
 * bookInfoCheckCompleteSignal at once. Other books fetch their details, update bookInfo and the
 * recommended books, and load chapter keys unless VipUserMapper yields true. They then emit the
 * completion signal, open the sold-out page, or emit interfaceErrorSignal on failure.
 */
package com.yr.cdread.activity.book

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.bean.result.NovelInfoResult
import com.yr.cdread.dao.bean.BookMark
import com.yr.cdread.navigation.Navigator
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.decorator.SimpleAdapterDecorator
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Maybe
import com.yr.corelib.util.statemachine.Signal
import com.yr.corelib.util.statemachine.StateMachine
import com.yr.readerlibrary.reader.DocumentView
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Takes the states whose signals it emits and the activity whose views, fragments, models and
 * fields it reads and changes.
 */
internal class ReaderInitListener (private val states: BookReaderStates,
                          private val host: BaseReaderActivity) : StateMachine.Listener {

    override fun onSignal(signal: Signal) {
        // The reader fragments are attached only on the start signal
        if (signal === states.stateMachine.startSignal) {
            // chapterLoader and chapterListFragment share layout_loading, but only
            // chapterListFragment stays visible; commitAllowingStateLoss lets the commit run even
            // after the activity state was saved.
            host.supportFragmentManager
                    .beginTransaction()
                    .add(R.id.layout_ad, host.ttsControlFragment)
                    .hide(host.ttsControlFragment)
                    .add(R.id.layout_chapter_end_ad, host.autoNextPagerControl)
                    .hide(host.autoNextPagerControl)
                    .add(R.id.layout_menu, host.readerMenuFragment)
                    .add(R.id.layout_loading, host.chapterLoader)
                    .hide(host.chapterLoader)
                    .add(R.id.layout_loading, host.chapterListFragment)
                    .commitAllowingStateLoss()
        }
        // Plain let rather than ?.let, so onUserInfoUpdated receives whatever currentUser holds,
        // null included if its type allows it.
        AppContext.getInstance()!!.currentUser.let { host.onUserInfoUpdated(it) }
        host.refreshReader()
        // Swaps the page view for the loading layout; iv_loading's drawable must be an
        // AnimationDrawable or the cast throws.
        host.findViewById<DocumentView>(R.id.reader_view)!!.visibility = View.GONE
        host.findViewById<LinearLayout>(R.id.layout_loading)!!.visibility = View.VISIBLE
        (host.findViewById<View>(R.id.iv_loading) as ImageView)
                .drawable
                .let { it as AnimationDrawable }
                .start()
        // Set back to STATE_NORMAL once book marks load, or to STATE_EMPTY on an empty list or any error.
        host.chapterLoader.setLimit(SimpleAdapterDecorator.STATE_LOADING)
        // Sync the book marks first, then load them into the chapter list
        host.getBookMarkModel()
                .updateBookMarks(host.lastSyncTime.toString(), host.bookInfo!!.id)
                .subscribeOn(Schedulers.io())
                .subscribe(object : Action {
                    @Throws(java.lang.Exception::class)
                    override fun run() {
                        // Runs only after the sync completes; the stored list is read on io and
                        // delivered on the main thread, where views are touched.
                        Single.create(SingleOnSubscribe<Maybe<List<BookMark>>> { emitter ->
                            run {
                                emitter.onSuccess(host.getBookMarkModel().getBookMarkList(host.lastSyncTime.toString(), host.bookInfo!!.id)
                                )
                            }
                        })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { optional: Maybe<List<BookMark>> ->
                                    optional.filter(NonEmptyBookMarkListFilter.instance)
                                        .ifPresentOrElse(object : Functions.Consumer<List<BookMark?>?> {
                                            // Every main-thread callback here returns early once
                                            // the activity is destroyed, so no fragment or list is
                                            // touched after that.
                                            override fun accept(optionalBookMarks: List<BookMark?>?) {
                                                if(host.isDestroyed)
                                                    return
                                                // Null entries are dropped, and the marks are
                                                // appended to bookMarks rather than replacing what
                                                // it already holds.
                                                optionalBookMarks?.filterNotNull()?.let {
                                                    host.bookMarks.addAll(
                                                        it
                                                    )
                                                }
                                                host.chapterLoader.setLimit(SimpleAdapterDecorator.STATE_NORMAL)
                                                host.chapterLoader.refreshAdapter()
                                                // Posted rather than called directly, so
                                                // onBookMarksLoaded runs in a later handler message
                                                // after the adapter refresh.
                                                host.handler.post(Runnable { host.onBookMarksLoaded() })
                                            }
                                        }, Runnable {
                                            // Reached when the Maybe is absent or
                                            // NonEmptyBookMarkListFilter rejects the list.
                                            if(host.isDestroyed)
                                                return@Runnable
                                            host.chapterLoader.setLimit(SimpleAdapterDecorator.STATE_EMPTY)
                                        })
                                }, Consumer { e: Throwable? ->
                                    if(host.isDestroyed)
                                        return@Consumer
                                    host.chapterLoader.setLimit(SimpleAdapterDecorator.STATE_EMPTY)
                                })
                    }
                },  Consumer { e: Throwable? ->
                    if(host.isDestroyed)
                        return@Consumer
                    // A sync error skips the read entirely and also leaves the loader in
                    // STATE_EMPTY.
                    host.chapterLoader.setLimit(SimpleAdapterDecorator.STATE_EMPTY)
                })
        // 本地书没有服务端的详情, 不分享
        if (LocalTxtChapters.isLocal(host, host.bookInfo)) {
            // The completion signal is posted, not emitted, so it fires after this onSignal
            // returns; the detail request below is skipped.
            host.findViewById<ImageView>(R.id.iv_share)!!.visibility = View.GONE
            host.handler.post { states.bookInfoCheckCompleteSignal.emit() }
            return
        }
        // Refresh the book details; a found book without details closes the reader
        EngineRegistry.getInstance().bookEngine.getNovelDetail(host.bookInfo!!.idOpt.toLongOr(0L))
            .compose(host.bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .firstOrError().flatMap(Function { result ->
                run {
                    // Three outcomes: no details with code 200 yields a code-200 result with null
                    // data, which the subscriber treats as sold out; no details with any other
                    // code fails the chain and reaches the error consumer, which emits
                    // interfaceErrorSignal; otherwise processing continues.
                    if (result.data == null || (result.data as NovelInfoResult).info == null) {
                        if (result.code == 200)
                            Single.just(BaseResult<List<String>>().apply { code = 200 })
                        else
                            Single.error(RuntimeException())
                    } else {
                        // The fetched info keeps the previous readChapter, clamped to at least 0,
                        // so -1 becomes 0.
                        host.bookInfo = (result.data as NovelInfoResult).info.apply { readChapter = Math.max(host.bookInfo!!.readChapter, 0) }
                                .also {
                                    // also runs before the assignment, so host.bookInfo here is
                                    // still the previous one; from is copied from it, or set to 0
                                    // if it was null.
                                    it.from =
                                        if (host.bookInfo == null) 0 else host.bookInfo!!.from
                                }
                        EngineRegistry.getInstance().reportEngine.reportPair(host.bookInfo?.id, host.bookInfo?.name, host.bookInfo?.copyRight)
                        // readEndRecommend takes priority over othersReadBooks; if both are empty,
                        // books keeps its earlier contents.
                        if (!Lists.isEmpty((result.data as NovelInfoResult).readEndRecommend)) {
                            host.books.clear()
                            host.books.addAll((result.data as NovelInfoResult).readEndRecommend)
                        } else if (!Lists.isEmpty((result.data as NovelInfoResult).othersReadBooks)) {
                            host.books.clear()
                            host.books.addAll((result.data as NovelInfoResult).othersReadBooks)
                        }
                        // When VipUserMapper yields true, a ready result with an empty list
                        // replaces the chapter-key request; a null mapped value counts as false.
                        if (host.userInfoOptional.map(VipUserMapper.instance).get() as Boolean? ?: false) {
                            Single.just(BaseResult(200, 200, "", emptyList<String>()))
                        } else {
                            EngineRegistry.getInstance().userEngine.getUserIdList(
                                host.lastSyncTime,
                                host.bookInfo?.id
                            )
                                .compose(host.bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                        }
                    }

                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                if (result != null && result.code == 200 && result.data == null) {
                    // Code 200 with null data, as built in the no-details branch, opens the
                    // sold-out page and finishes the reader 500 ms later.
                    Navigator.openSoldOut(host)
                    host.handler.postDelayed({ host.finish() }, 500)
                } else {
                    host.findViewById<ImageView>(R.id.iv_share)!!.visibility = if (BookInfo.supportShare(host.bookInfo)) View.VISIBLE else View.GONE
                    // Keys are replaced only when the result passes checkParams and holds a
                    // non-empty list, skipping null entries; the empty list built in the
                    // VipUserMapper branch leaves existing keys untouched.
                    if (result != null && result.checkParams() && Lists.nonEmpty(result.data))
                    {
                        host.chapterKeys.clear()
                        result.data?.forEach{
                            it?.let{
                                host.chapterKeys.add(it)
                            }
                        }
                    }
                    // Emitted on every successful path except sold out, whether or not the chapter
                    // keys were updated.
                    states.bookInfoCheckCompleteSignal.emit()
                }
            }, Consumer { e: Throwable? -> states.interfaceErrorSignal.emit() })
    }
}
