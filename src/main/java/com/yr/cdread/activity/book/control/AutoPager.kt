/*
 * Drives automatic page turning in the reader. An RxJava interval timer, whose period comes from
 * the stored speed level, calls turnPage on the main thread. turnPage advances the document view
 * and stops the timer when there is no next page. The disposable field holds the running
 * subscription, and startTimer, cancelTimer and stop dispose it before replacing or ending the
 * timer. setSpeed saves the new level and restarts the timer.
 */
package com.yr.cdread.activity.book.control

import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.BookReaderView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoPager(private val bookCommonData: BookReaderView) {

    /**
     * Holds the current interval subscription; onSubscribe replaces it on every startTimer call.
     */
    private var disposable: Disposable? = null

    fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    fun setSpeed(speed: Int) {
        AppContext.putIntPref("sp_auto_pager_speed", speed)
        // An interval's period is fixed when it subscribes, so the timer is restarted and
        // startTimer reads the new preference.
        cancelTimer()
        startTimer()
    }

    fun turnPage() {
        // nextToPage returns false when it cannot advance, which ends auto paging and emits the
        // end signal.
        if (!bookCommonData.getDocumentView().nextToPage()) {
            stop()
        }
    }

    fun startTimer() {
        // The level defaults to 2, which speedToSeconds maps to 15 seconds.
        val speed = AppContext.getIntPref("sp_auto_pager_speed", 2)

        // Disposing any live subscription first keeps two timers from turning pages at once.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
        // interval waits one full period before its first tick, so at level 2 the first turn comes
        // after 15 seconds; ticks are observed on the main thread because turnPage touches views.
        Observable
                .interval(speedToSeconds(speed).toLong(), TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onNext(t: Long) {
                        turnPage()
                    }

                    override fun onSubscribe(d: Disposable) {
                        setDisposable(d)
                    }

                    override fun onComplete() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    fun stop() {
        bookCommonData.getBookReaderStates().getEndAutoPagerSignal().emit()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    fun cancelTimer() {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }

    // Maps the stored speed level to the page turn interval in seconds
    fun speedToSeconds(s: Int): Int {
        // Example: level 5 gives 3 seconds, while an unknown level such as 7 falls back to 10
        // seconds, the same as level 3.
        when (s) {
            0 -> return 25
            1 -> return 20
            2 -> return 15
            3 -> return 10
            4 -> return 5
            5 -> return 3
            else -> return 10
        }
    }
}
