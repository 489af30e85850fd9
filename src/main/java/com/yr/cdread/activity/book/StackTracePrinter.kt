/*
 * RxJava error consumer that only prints the received Throwable's stack trace.
 */
package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

internal object StackTracePrinter : Consumer<Throwable> {
    override fun accept(disposable: Throwable) {
        disposable.printStackTrace()
    }
}
