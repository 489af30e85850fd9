package com.yr.cdread

import com.yr.corelib.util.Consumer

/**
 * Prints errors from the checkBookIds request in refreshShelf.
 */
object ShelfErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
