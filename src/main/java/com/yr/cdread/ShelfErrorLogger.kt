/*
 * Prints the stack trace of a failed book-status request in refreshShelf.
 */
package com.yr.cdread

import io.reactivex.functions.Consumer

object ShelfErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
