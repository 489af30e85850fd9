/*
 * Predicate that passes a string only when it is neither null nor empty; a blank string like " "
 * still passes.
 */
package com.yr.cdread.activity.book

import android.text.TextUtils
import com.yr.corelib.util.Functions

internal object NonEmptyStringFilter : Functions.Function<String?, Boolean> {
    override fun apply(string: String?): Boolean {
        return !TextUtils.isEmpty(string)
    }
}
