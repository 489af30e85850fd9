/*
 * Process-wide singleton that tracks an ad-free reading period. It stores an end time on the
 * elapsedRealtime clock and compares the current clock with it.
 */
package com.yr.cdread.navigation;

import android.os.SystemClock;

/**
 * 阅读免广告计时：计时期间阅读器不加载、不显示广告。
 */
public class TimerManager {
    private static final TimerManager INSTANCE = new TimerManager();

    /** 免广告结束的时刻（SystemClock.elapsedRealtime），0 表示未计时 */
    private volatile long endTime;

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    /**
     * 开始一段免广告时长；已在计时则从现在起重新计算。
     */
    public void start(long durationMillis) {
        // For example, starting 60,000 ms at elapsed time 5,000 sets the end to 65,000. Calling
        // again replaces the end time and does not add to it.
        endTime = SystemClock.elapsedRealtime() + durationMillis;
    }

    /**
     * 是否处在免广告计时中。
     */
    public boolean isRunning() {
        // With endTime still 0 this is false, because elapsedRealtime counts up from boot.
        return SystemClock.elapsedRealtime() < endTime;
    }
}
