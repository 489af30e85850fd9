/*
 * Tracks reading time toward a red-packet reward and shows progress through the ImageColorInView
 * child. initTime sets the target seconds and a page-tag supplier, restores saved progress and
 * starts a one-second RxJava tick on the main thread. Each tick adds a second, but only the first
 * five seconds spent on any one page count. Reaching totalTime marks the view complete, stops the
 * ticker and starts an endless pulse. Lifecycle callbacks stop the ticker on ON_STOP, restart it
 * on ON_START when it is still enabled and unfinished, and save progress on ON_DESTROY.
 */
package com.yr.cdread.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.utils.LogUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Observer

import java.util.concurrent.TimeUnit

//拆红包的倒计时view
class RedPacketStateView : FrameLayout, LifecycleObserver {


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.reader_rad_read_view, this)
    }

    /**
     * enableTimeing says whether lifecycle restarts are allowed; initTime and resetTime set it,
     * and destoryView clears it.
     */
    private var enableTimeing: Boolean = false
    /**
     * Guards startTimer so a second ticker is never subscribed while one runs.
     */
    private var isTimeing: Boolean = false

    //阅读页参数
    private var totalTime: Int = 1
    /**
     * Seconds credited so far toward totalTime; onDestory saves it to preferences and initTime
     * reads it back.
     */
    private var currentTime: Int = 0

    /**
     * oldTag is the page tag seen on the previous tick and currentPagerTime counts the ticks spent
     * on it; together they cap the credit given per page.
     */
    private var oldTag = ""
    private var currentPagerTime = 0
    private var tag: (() -> String)? = null
    private var mDisposable: Disposable? = null

    private var animatorSet: AnimatorSet? = null

    //开始计时
    private fun startTimer() {
        // Does nothing if a ticker is already running or the target is reached, so repeated calls
        // never stack subscriptions.
        if (!isTimeing && !isComplete) {
            isTimeing = true
            Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {
                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onSubscribe(d: Disposable) {
                            mDisposable = d
                        }

                        override fun onNext(t: Long) {
                            LogUtils.logVerbose("阅读红包计时：tag=${tag?.invoke() ?: ""},oldTag=$oldTag  ")
                            // Example: on a new page, the first tick sets currentPagerTime to 1
                            // and credits a second. Ticks two to five on the same page credit one
                            // each, and from the sixth on nothing is added until the tag changes.
                            // Credit also stops at totalTime.
                            if ((tag?.invoke() ?: "") == oldTag) {
                                currentPagerTime++
                                //同一页面计时超过5秒后不再累加
                                if (currentPagerTime <= 5) {
                                    if (currentTime < totalTime) {
                                        setCurrentTime(currentTime + 1)
                                    }
                                }
                            } else {
                                //翻页后重置当前页计时
                                oldTag = tag?.invoke() ?: ""
                                if (currentTime < totalTime) {
                                    setCurrentTime(currentTime + 1)
                                }
                                currentPagerTime = 1
                            }
                            LogUtils.logVerbose("阅读红包计时：currentPagerTime=$currentPagerTime,currentTime=$currentTime  ")
                        }
                    })
        }
    }

    //Stop 之后需要将计时器停止
    private fun cancelTimer() {
        // Clearing isTimeing lets a later startTimer subscribe again.
        isTimeing = false
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
        }
    }

    //真正结束计时并且销毁见面
    fun destoryView() {
        endEndAnimator()
        cancelTimer()
        enableTimeing = false
        visibility = GONE
    }


    //初始化 参数
    fun initTime(totalTime: Int, tag: () -> String) {
        endEndAnimator()
        isComplete = false
        enableTimeing = true
        cancelTimer()
        this.totalTime = totalTime
        // Saved progress defaults to the in-memory value when nothing is stored. If the restored
        // value already meets totalTime, setCurrentTime marks completion and the following
        // startTimer does nothing.
        val value = AppContext.getIntPref("sp_rad_read_activity_time", currentTime)
        setCurrentTime(value)
        startTimer()
        // Assigned after subscribing; the first tick comes a second later, so the supplier is in
        // place before onNext reads it.
        this.tag = tag
    }


    private fun endEndAnimator() {
        animatorSet?.cancel()
    }

    private fun startEndAnimator() {
        endEndAnimator()
        animatorSet = AnimatorSet()
        val valueAnimatorSx = ObjectAnimator.ofFloat(this, "ScaleX", 1f, 1.1f, 1f)
        val valueAnimatorSy = ObjectAnimator.ofFloat(this, "ScaleY", 1f, 1.1f, 1f)
        // -1 is ValueAnimator.INFINITE, so the 800 ms pulse from 1 to 1.1 and back repeats until
        // endEndAnimator cancels it.
        valueAnimatorSx.repeatCount = -1
        valueAnimatorSy.repeatCount = -1
        animatorSet?.apply {
            interpolator = LinearInterpolator()
            duration = 800
            playTogether(valueAnimatorSx, valueAnimatorSy)
            start()
        }
    }

    private fun setCurrentTime(value: Int) {
        // Progress is a fraction of the target, e.g. 30 of 60 seconds gives 0.5; the fraction is
        // applied before currentTime is updated.
        setCurrentAdb(value.toFloat() / totalTime)
        currentTime = value
    }

    private var isComplete = false
    private fun setCurrentAdb(abs: Float) {
        findViewById<ImageColorInView>(R.id.iciv_image)!!.setKAbs(abs)
        // At a fraction of 1 or more the view completes, the ticker stops and the pulse starts;
        // any lower value clears isComplete.
        if (abs >= 1) {
            isComplete = true
            cancelTimer()
            startEndAnimator()
        } else {
            isComplete = false
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        destoryView()
        // Saves progress after destoryView so the next initTime can resume from it.
        AppContext.putIntPref("sp_rad_read_activity_time", currentTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (enableTimeing && !isComplete && !isTimeing) {
            startTimer()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        cancelTimer()
    }

    fun resetTime() {
        endEndAnimator()
        setCurrentTime(0)
        isComplete = false
        enableTimeing = true
        startTimer()
    }

    var onReadClickListener: KeyboardListener? = null
        set(b) {
            // Each assignment installs a new click handler on this view that captures b. When
            // complete it calls onKeyboardHidden; otherwise onKeyboardHeightChanged gets the
            // seconds left, e.g. 60 - 45 = 15.
            setOnClickListener {
                if (isComplete) {
                    b?.onKeyboardHidden()
                } else {
                    b?.onKeyboardHeightChanged(totalTime - currentTime)
                }
            }
            field = b
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {


    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }
}
