/*
 * RxJava error callback that prints the received Throwable's stack trace.
 */
package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

internal object ErrorPrinter : Consumer<Throwable> {
    override fun accept(disposable: Throwable) {
        disposable.printStackTrace()
    }
}
