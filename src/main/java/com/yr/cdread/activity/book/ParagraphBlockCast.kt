/*
 * Casts a page block to ErrorPainter. Null stays null, and a block of any other type throws
 * ClassCastException, so callers filter first with ParagraphBlockFilter.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.ErrorPainter
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.reader.DocumentRoot

object ParagraphBlockCast : Functions.Function<DocumentRoot.PageRenderer?, ErrorPainter?> {
    override fun apply(block: DocumentRoot.PageRenderer?): ErrorPainter? {
        return block as ErrorPainter?
    }
}
