/*
 * Maps a shelf BookInfo to its id, giving null for a null book.
 */
package com.yr.cdread

import com.yr.cdread.bean.data.BookInfo
import com.yr.corelib.util.Functions.Function

object BookIdExtractor : Function<BookInfo?, String?> {
    override fun apply(input: BookInfo?): String? {
        return input?.id
    }
}
