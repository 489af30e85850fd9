/*
 * Predicate that is true only for VipBuyPageController blocks; PageBlockAdapter uses it to check
 * whether a page contains one.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.VipBuyPageController
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentRoot

object TextBlockFilter : Functions.Predicate<DocumentRoot.PageRenderer?> {
    override fun test(block: DocumentRoot.PageRenderer?): Boolean {
        return block is VipBuyPageController
    }
}
