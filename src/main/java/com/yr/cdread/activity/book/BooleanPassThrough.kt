/*
 * Identity mapping that returns the given nullable Boolean unchanged, null included.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions

object BooleanPassThrough : Functions.Function<Boolean?, Boolean?> {
    override fun apply(b: Boolean?): Boolean? {
        return b
    }
}
