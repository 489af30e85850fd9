/*
 * Consumer that sets a TextBlock's alignment to 80 and leaves its content unchanged.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Functions

object TextBlockSizeSetter : Functions.Consumer<TextBlock> {
    override fun accept(textBlock: TextBlock) {
        textBlock.alignment = 80
    }
}
