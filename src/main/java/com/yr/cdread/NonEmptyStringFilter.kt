/*
 * Passes a string only when TextUtils finds it neither null nor empty.
 */
package com.yr.cdread

import android.text.TextUtils
import com.yr.corelib.util.Functions.Predicate

object NonEmptyStringFilter : Predicate<String?> {
    override fun test(value: String?): Boolean {
        return !TextUtils.isEmpty(value)
    }
}
