/*
 * For the list element at the given index, applies TextBlockSizeSetter through a TextBlock
 * instance match, setting alignment to 80; a null index throws.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Matcher
import java.util.LinkedList

class SizeSetterConsumer(private val list: LinkedList<*>) : io.reactivex.functions.Consumer<Int> {
    override fun accept(integer: Int?) {
        Matcher.of(list[integer!!])
            .acceptIfInstance(TextBlock::class.java, TextBlockSizeSetter)
    }

}
