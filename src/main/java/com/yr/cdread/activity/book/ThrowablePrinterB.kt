/*
 * Handles an RxJava error by printing its stack trace only.
 */
package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

object ThrowablePrinterB : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
