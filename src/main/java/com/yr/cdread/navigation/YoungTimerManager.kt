/*
 * Enforces young-mode reading limits with one repeating timer. startTimer runs showRestReminder at
 * once and then every minute on the main thread. When young mode is on and no dialog is up,
 * showRestReminder shows a sleep dialog at night in any activity. Otherwise it shows a rest dialog
 * in the reader once isLimitReached holds. currentDialog keeps one dialog at a time, and
 * timerDisposable keeps a single timer. The daily block count in prefs sets the limit, and
 * incrementTempCount moves it on.
 */
package com.yr.cdread.navigation

import android.view.Gravity
import com.yr.cdread.AppContext
import com.yr.cdread.activity.TxtReaderActivity
import com.yr.cdread.pop.CommonDialog
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Young mode timer: checks every minute and shows the rest or sleeping time dialog.
 */
object YoungTimerManager {

    private val TAG = "YoungTimerManager"
    /**
     * The only dialog this manager shows; showRestReminder and isDialogShowing read it to avoid
     * stacking dialogs.
     */
    private var currentDialog: CommonDialog? = null
    /**
     * Null or disposed means startTimer may start a new interval.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Length of one reading block, in minutes.
     */
    private var limitMinutes = 40

    /**
     * The stamp holds the start of the day it was written. A stored 0 or an earlier day's value
     * returns false, which makes isLimitReached reset the count.
     */
    private fun isTempTimeToday(): Boolean{
        val tempTimeMillis = AppContext.getLongPref("sp_key_young_temp_time", 0);
        return tempTimeMillis == DeviceUtils.getTodayStartMillis()
    }

    fun dismissDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Disposes the timer without nulling timerDisposable; startTimer checks isDisposed, so it can
     * still start again.
     */
    fun cancelTimer() {
        timerDisposable?.dispose()
        currentDialog?.dismiss()
        currentDialog = null
    }

    fun showRestReminder() {
        LogUtils.logVerbose(TAG, " Observable.interval ++")
        // With young mode off, each tick does nothing.
        if (AppContext.getBooleanPref("sp_key_is_open_young", false)) {
            if (AppContext.getInstance()?.getCurrentActivity() == null) {
                return
            }
            LogUtils.logVerbose(TAG, " Observable.interval +1")
            // An open dialog is left alone on later ticks, so at most one is shown.
            if (currentDialog != null && currentDialog!!.isShowing) {
                return
            }

            LogUtils.logVerbose(TAG, " Observable.interval +2")

            // In the reader, reading time is saved before the time checks below.
            if (AppContext.getInstance()?.getCurrentActivity() is TxtReaderActivity) {
                val readerActivity = AppContext.getInstance()?.getCurrentActivity() as TxtReaderActivity
                readerActivity.saveReadingTime()
            }

            // The night test catches 22:00 through 05:59; for example 21:59 and 06:00 fall outside
            // it. The sleep dialog can appear over any activity, and it returns early, so the rest
            // dialog is skipped at night.
            val calendar = Calendar.getInstance()
            // from 22:00 to 6:00 only the sleeping time dialog is shown
            if (calendar[Calendar.HOUR_OF_DAY] >= 22 || calendar[Calendar.HOUR_OF_DAY] < 6) {
                val activity = AppContext.getInstance()?.getCurrentActivity()!!
                currentDialog = CommonDialog(activity)
                var dialog = currentDialog
                dialog!!.setCancelable(false)
                dialog.setTitle("睡觉时间")
                dialog.setBody("每天22点至6点是睡觉时间，睡醒后，再来继续阅读哦！")
                dialog.setOkButton("关闭青少年模式", OpenPasswordClickListener)
                dialog.setExitButton("我要睡觉了", DismissSleepDialogListener)
                dialog.setFocusable(false)
                val parent = AppContext.getInstance()?.getCurrentActivity()?.window?.decorView
                dialog!!.showAtLocation(parent, Gravity.CENTER, 0, 0)
                return
            }


            // The rest dialog only appears while the reader is current; in other activities a
            // reached limit shows nothing.
            if (isLimitReached()){
                if (AppContext.getInstance()?.getCurrentActivity() is TxtReaderActivity) {
                    var activity: TxtReaderActivity? = AppContext.getInstance()?.getCurrentActivity() as TxtReaderActivity
                    var dialog = CommonDialog(activity!!)
                    currentDialog = dialog as CommonDialog?
                    dialog!!.setCancelable(false)
                    dialog.setTitle("休息时间")

                    // The body shows limitMinutes rather than the total read today, so after the
                    // second block it still says 40.
                    dialog.setBody("真棒！你已经阅读${limitMinutes}分钟了，休息下，再来继续阅读~")
                    dialog.setOkButton("继续阅读", VerifyPasswordClickListener)
                    dialog.setExitButton("休息一下", DismissRestDialogListener)
                    dialog.setFocusable(false)
                    val parent = AppContext.getInstance()?.getCurrentActivity()?.window?.decorView
                    dialog!!.showAtLocation(parent, Gravity.CENTER, 0, 0)
                }
            }

        }
}

    /**
     * Resets the interval counter on a new day and tells whether today's reading time
     * has reached the current interval count times [limitMinutes].
     */
    fun isLimitReached(): Boolean{

        // A new day stamps today's start and sets the count back to 1; the read-time pref is not
        // reset here.
        val tempTime = isTempTimeToday()
        if (!tempTime) {
            AppContext.putLongPref("sp_key_young_temp_time", DeviceUtils.getTodayStartMillis())
            AppContext.putIntPref("sp_key_young_temp_count", 1)
        }
        // With count 1 the limit is 1 * 40 * 60000 = 2,400,000 ms, so 2,400,000 ms read gives 0
        // and returns true. With count 2 the limit becomes 4,800,000 ms.
        var millis = AppContext.getLongPref("sp_key_today_read_time", 0) - AppContext.getIntPref("sp_key_young_temp_count", 1) * limitMinutes * 1000 * 60
        if (millis >= 0) {
            return true
        }
        return false
    }

    fun isDialogShowing(): Boolean{
        return currentDialog != null && currentDialog!!.isShowing
    }

    /**
     * Only one interval runs: a live disposable skips the whole call, including the immediate
     * check.
     */
    fun startTimer(){
        if (timerDisposable == null || timerDisposable!!.isDisposed) {
            showRestReminder()
            // The first tick comes one minute after subscribing. The ticks are observed on the
            // main thread because showRestReminder builds and shows dialogs.
            Observable.interval(1, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Long> {

                        // Stores the disposable at subscription, before any tick, so cancelTimer
                        // can stop the interval.
                        override fun onSubscribe(d: Disposable) {
                            timerDisposable = d
                        }

                        // The tick index is ignored; every tick runs the same check.
                        override fun onNext(second: Long) {
                            showRestReminder()
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }
                    })
        }
    }

    /**
     * Raises the limit by one block; for example, count 1 becomes 2 and moves the limit from 40 to
     * 80 minutes.
     */
    fun incrementTempCount() {
        val tempCount = AppContext.getIntPref("sp_key_young_temp_count", 1);
        AppContext.putIntPref("sp_key_young_temp_count", tempCount+ 1 )
    }
}
