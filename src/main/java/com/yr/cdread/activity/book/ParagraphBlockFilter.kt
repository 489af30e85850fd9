/*
 * Predicate that is true only for blocks that are ErrorPainter instances; null gives false because
 * is-checks fail on null.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.ErrorPainter
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentRoot

object ParagraphBlockFilter : Functions.Predicate<DocumentRoot.PageRenderer?> {
    override fun test(block: DocumentRoot.PageRenderer?): Boolean {
        return block is ErrorPainter
    }
}
