/*
 * Stores the opening text of a page as the read history's last content.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.dao.bean.ReadHistory
import com.yr.corelib.util.Functions

class ReadHistoryContentSetter<T>(private val history: ReadHistory) : Functions.Consumer<String> {
    override fun accept(pageContent: String) {
        // Keeps at most 20 chars: a 50-char page stores chars 0 to 19, and a 7-char page is stored
        // whole.
        val s = pageContent.substring(0, Math.min(pageContent.length, 20))
        history.lastContent = s
    }
}
