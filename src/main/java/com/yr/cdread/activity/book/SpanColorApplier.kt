/*
 * Appends a text block's content to the top or bottom span builder held by the given
 * BlockSpanConsumer. The text is coloured when the block lies inside the activity's speaking
 * range, using the night or day colour chosen from ReaderConfig.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.R
import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Functions
import com.yr.readerlibrary.ReaderConfig

class SpanColorApplier(private val consumer: BlockSpanConsumer) : Functions.Consumer<TextBlock> {
    override fun accept(textBlock: TextBlock) {
        val colorRes = R.color.color_speaking_text_night
        val activity = consumer.adapter.activity
        // Alignment 48 sends the text to the top builder; any other value sends it to the bottom
        // one.
        if (textBlock.alignment == 48) {
            consumer.utils.append(textBlock.content)
            // SpanUtils applies setForegroundColor to the segment appended just before it, so the
            // append must come first. A block is highlighted only if its whole range lies within
            // speakStartIndex..speakEndIndex.
            if (textBlock.endOffset <= activity.speakEndIndex && textBlock.startOffset >= activity.speakStartIndex) {
                consumer.utils.setForegroundColor(activity.resources.getColor(if (ReaderConfig.getInstance().isNightMode()) colorRes else R.color.color_speaking_text_day))
            }
        } else {
            consumer.altUtils.append(textBlock.content)
            if (textBlock.endOffset <= activity.speakEndIndex && textBlock.startOffset >= activity.speakStartIndex) {
                consumer.altUtils.setForegroundColor(activity.resources.getColor(if (ReaderConfig.getInstance().isNightMode()) colorRes else R.color.color_speaking_text_day))
            }
        }
    }

}
