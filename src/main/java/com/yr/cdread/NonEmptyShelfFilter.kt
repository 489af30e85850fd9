/*
 * Lets refreshShelf continue only when the loaded shelf list has entries, as judged by
 * Lists.nonEmpty.
 */
package com.yr.cdread

import com.yr.cdread.bean.data.ShelfInfo
import com.yr.corelib.util.Lists
import io.reactivex.functions.Predicate

object NonEmptyShelfFilter : Predicate<List<ShelfInfo?>?> {
    override fun test(value: List<ShelfInfo?>): Boolean {
        return Lists.nonEmpty(value)
    }
}
