/*
 * Stamps each element of the list with its own position: accept(i) casts element i to a
 * PageRenderer and calls setIndex(i).
 */
package com.yr.cdread.activity.book

import com.yr.readerlibrary.reader.DocumentRoot
import java.util.LinkedList

class BlockIndexConsumer2(private val list: LinkedList<*>) : io.reactivex.functions.Consumer<Int> {
    override fun accept(integer: Int?) {
        val block = list[integer!!] as DocumentRoot.PageRenderer
        block.setIndex(integer)
    }

}
