/*
 * Consumer that takes a nullable integer and ignores it, null included.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions

internal object NoOpIntegerConsumer : Functions.Consumer<Int?> {
    override fun accept(integer: Int?) {
        // do nothing
    }
}
