/*
 * Paints one text block of a page into a PageViewHolder and uses its position among the page's
 * children to decide the per-page work. The first block resets the page chrome, applies the
 * current text size and spacing, and updates the bookmark flag. The last block records the page on
 * the holder and, when top-aligned, hides the bottom text and text ads. Alignment picks which of
 * the two text views is shown.
 */
package com.yr.cdread.activity.book.black

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.yr.cdread.dao.bean.BookMark
import com.yr.cdread.utils.ReaderAdLayoutHelper
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Result
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView

/**
 * @desc：章节文字段落
 */
class TextBlock(
        page: DocumentRoot.Page?,
        var content: String,
        val startOffset: Int,
        val endOffset: Int
) : BaseItemPainter(page) {
    var alignment: Int = Gravity.TOP
    var markVisible = false //书签

    /**
     * True when this block is the page's first child; it is read through Result, so a missing
     * value yields false.
     */
    protected val isFirstInParent: Boolean
        get() = Result.from<Any>(Functions.Supplier { parent.children[0] === this })
            .getOrElse(false) as Boolean

    /**
     * The list is checked as non-empty before its last element is taken, so an empty page reads as
     * false instead of failing.
     */
    protected val isLastInParent: Boolean
        get() = Result.from<List<DocumentRoot.PageRenderer>>(Functions.Supplier { parent.children })
            .filter(NonEmptyListFilter)
            .map(Functions.Function { blocks -> blocks[blocks.size - 1] === this })
            .getOrElse(false) as Boolean

    override fun render(holder: DocumentView.Holder) {
        super.render(holder)
        if (holder is PageViewHolder) {
            val bottom: Boolean = isLastInParent
            val top: Boolean = isFirstInParent
            //书签
            if (parent.parent.index == holder.adControl.bookCommonData.chapterList.size - 1) { //最后一章隐藏书签
                // With 10 chapters, the chapter at index 9 never shows the flag.
                holder.pageTopMarkFlag.visibility = View.GONE
            } else if (top) {
                // A mark belongs to this page when its offset lies in [startIndex, endIndex) of
                // the same chapter, so for a page spanning 100 to 250 an offset of 250 falls to
                // the next page; with no match the flag is hidden.
                Lists.findFirst(holder.adControl.bookCommonData.bookMarks, Functions.Predicate<BookMark> { mark -> mark.chapterOffset >= parent.startIndex && mark.chapterOffset < parent.endIndex && mark.chapterIndex == (parent.parent as DocumentRoot.Chapter).index })
                    .forEachOrException(MarkFoundConsumer(holder)).forEach(ErrorHideConsumer(holder))
            }

            if (bottom) {
                holder.pageNode = parent //最后一段：记录所在页
            }

            if (top) { //第一段落
                //隐藏翻页广告、错误页等
                ReaderAdLayoutHelper.hideViews(holder.pageIntervalHint, holder.layoutAdPageInterval, holder.errorPageLayout, holder.lastPageLayout, holder.coverPageLayout, holder.incentiveView)
                //显示非广告
                ReaderAdLayoutHelper.showViews(holder.batteryIcon, holder.batteryEnd, holder.time, holder.readProgress, holder.blockTop, holder.chapterName)
                //显示内容，并适应字体大小/间距变化
                val config: ReaderConfig = ReaderConfig.getInstance()
                holder.blockTop.setLineSpacing(config.getLineSpacingExtra(), holder.blockTop.getLineSpacingMultiplier())
                holder.blockTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ReaderConfig.getInstance().getTextSize().toFloat())
                holder.blockBottom.setLineSpacing(config.getLineSpacingExtra(), holder.blockBottom.getLineSpacingMultiplier())
                holder.blockBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ReaderConfig.getInstance().getTextSize().toFloat())
            }
            if (alignment == Gravity.TOP) {
                holder.blockTop.setVisibility(View.VISIBLE)
                // A top-aligned last block means the page has no bottom text, so the bottom view
                // and the embedded and chapter-end ad slots are hidden.
                if (bottom) {
                    ReaderAdLayoutHelper.hideViews(holder.blockBottom, holder.layoutAdTextEmbedded, holder.layoutAdChapterEnd)
                }
            } else if (alignment == Gravity.BOTTOM) {
                holder.blockBottom.setVisibility(View.VISIBLE)
            }

            //===章节内容嵌入广告===
            ReaderAdLayoutHelper.hideViews(holder.chapterNameAd, holder.chapterAdInterval)
        }
    }
}
