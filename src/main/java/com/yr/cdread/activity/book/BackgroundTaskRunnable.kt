/*
 * Singleton task whose run shows the rest reminder from YoungTimerManager.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.navigation.YoungTimerManager

internal object BackgroundTaskRunnable : Runnable {
    override fun run() {
        YoungTimerManager.showRestReminder()
    }
}
