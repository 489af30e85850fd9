/*
 * Consumer that resets a chapter through its own onReset hook, then sets its node state to EMPTY
 * with setStateSilently.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions.Consumer
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot

internal object ChapterClearConsumer : Consumer<DocumentRoot.Chapter> {
    override fun accept(chapter: DocumentRoot.Chapter) {
        chapter.onReset()
        chapter.setStateSilently(DocumentNode.NodeState.EMPTY)
    }
}
