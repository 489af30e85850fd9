/*
 * Drops shelf entries that ShelfInfo.isValid rejects, before they are collected into the book
 * list.
 */
package com.yr.cdread

import com.yr.cdread.bean.data.ShelfInfo
import io.reactivex.functions.Predicate

object ValidShelfFilter : Predicate<ShelfInfo?> {
    override fun test(value: ShelfInfo): Boolean {
        return ShelfInfo.isValid(value)
    }
}
