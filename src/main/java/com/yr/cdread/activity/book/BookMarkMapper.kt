/*
 * Identity RxJava mapping for bookmarks: apply returns the very instance it receives, unchanged.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.dao.bean.BookMark
import io.reactivex.functions.Function

/**
 * 把过滤后的书签原样交给下游（流里没有空值）。
 */
object BookMarkMapper : Function<BookMark, BookMark> {
    override fun apply(mark: BookMark): BookMark {
        return mark
    }
}
