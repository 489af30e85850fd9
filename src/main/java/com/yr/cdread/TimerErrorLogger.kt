/*
 * Prints the stack trace when the one-minute shelf refresh interval in AppContext fails.
 */
package com.yr.cdread

import io.reactivex.functions.Consumer

object TimerErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
