/*
 * Consumer that sets a chapter's children to null instead of calling onReset, then sets its state
 * to EMPTY with setStateSilently.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions.Consumer
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot

internal object ChapterResetConsumer : Consumer<DocumentRoot.Chapter> {
    override fun accept(chapter: DocumentRoot.Chapter) {
        chapter.setChildren(null)
        chapter.setStateSilently(DocumentNode.NodeState.EMPTY)
    }
}
