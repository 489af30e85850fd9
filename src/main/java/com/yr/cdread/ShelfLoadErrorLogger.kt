/*
 * Prints the stack trace when loading or collecting the shelf in refreshShelf fails.
 */
package com.yr.cdread

import io.reactivex.functions.Consumer

object ShelfLoadErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
