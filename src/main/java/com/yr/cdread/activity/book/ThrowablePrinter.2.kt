package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

/**
 * Behaves the same as ThrowableStackPrinter: prints the trace, nothing rethrown.
 */
internal object ThrowablePrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
