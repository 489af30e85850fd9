package com.yr.cdread.activity.book

import com.yr.corelib.util.Consumer

/**
 * Behaves the same as ThrowableStackPrinter: prints the trace, nothing rethrown.
 */
internal object ThrowablePrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
