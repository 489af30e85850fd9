package com.yr.cdread.activity.book

import io.reactivex.functions.Consumer

/**
 * Only prints the stack trace; the error is neither rethrown nor reported.
 * Behaves the same as ThrowableStackPrinter: prints the trace, nothing rethrown.
 */
object ThrowablePrinter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
