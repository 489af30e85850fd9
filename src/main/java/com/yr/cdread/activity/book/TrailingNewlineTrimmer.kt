/*
 * For the element at the given index, sets a TextBlock's alignment to 48. For the last index,
 * count - 1, it also removes one trailing newline from the content.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Functions
import java.util.LinkedList

class TrailingNewlineTrimmer(private val list: LinkedList<*>, private val count: Int) : io.reactivex.functions.Consumer<Int> {
    override fun accept(index: Int) {
        Matcher.of(list[index])
            .acceptIfInstance(TextBlock::class.java, Functions.Consumer<TextBlock> { textBlock ->
                textBlock.alignment = 48
                // Only one character is removed, so content ending in two newlines keeps one; a
                // last block without a trailing newline is left as it is.
                if (index == count - 1 && textBlock.content.endsWith("\n")) {
                    textBlock.content = textBlock.content.substring(0, textBlock.content.length - 1)
                }
            })
    }
}
