/*
 * Predicate over page-renderer lists that answers true only for a non-empty list, via
 * Lists.nonEmpty; TextBlock uses it before reading a list's last element.
 */
package com.yr.cdread.activity.book.black

import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.readerlibrary.reader.DocumentRoot

/**
 * @desc：非空
 */
internal object NonEmptyListFilter : Functions.Function<List<DocumentRoot.PageRenderer>?, Boolean> {
    fun isNotEmpty(blocks: List<DocumentRoot.PageRenderer>?): Boolean {
        return Lists.nonEmpty(blocks)
    }

    override fun apply(o1: List<DocumentRoot.PageRenderer>?): Boolean {
        return isNotEmpty(o1)
    }
}
