/*
 * RxJava error consumer that prints the throwable's stack trace to standard error.
 */
package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

internal object ThrowableStackPrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
