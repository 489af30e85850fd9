/*
 * Runnable that sets the given page's state to COMPLETE when run and does nothing else.
 */
package com.yr.cdread.activity.book

import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot

class PageCompleteRunnable(private val page: DocumentRoot.Page) : java.lang.Runnable {
    override fun run() {
        page.setState(DocumentNode.NodeState.COMPLETE)
    }
}
