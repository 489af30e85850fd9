/*
 * Renders each page block into the holder, then hands text blocks to SpanColorApplier.
 * SpanColorApplier reads the adapter and both span builders back from this consumer and appends
 * the text to the top or the bottom builder.
 */
package com.yr.cdread.activity.book

import com.blankj.utilcode.util.SpanUtils
import com.yr.cdread.activity.book.black.PageViewHolder
import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Matcher
import com.yr.readerlibrary.reader.DocumentRoot

class BlockSpanConsumer(internal val adapter: PageBlockAdapter, internal val holder: PageViewHolder?, internal val utils: SpanUtils, internal val altUtils: SpanUtils) : Functions.Consumer<DocumentRoot.PageRenderer> {
    override fun accept(block: DocumentRoot.PageRenderer) {
        block.render(holder)
        Matcher.of(block)
            .acceptIfInstance(TextBlock::class.java, SpanColorApplier(this))
    }

}
