package com.yr.cdread.activity.book

import android.view.Gravity
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.activity.book.black.LastPageBlock
import com.yr.cdread.activity.book.black.TextBlock
import com.yr.cdread.activity.book.black.VipBuyPageController
import com.yr.cdread.bean.ChapterInfo
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.data.BookInfo
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Maybe
import com.yr.readerlibrary.reader.DocumentModel
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentRoot.Chapter
import com.yr.readerlibrary.reader.DocumentRoot.Page
import com.yr.readerlibrary.reader.DocumentRoot.PageRenderer
import com.yr.readerlibrary.reader.DocumentView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList

class BookLayoutActivity {

    private class ErrorForwarder constructor(private val callback: Functions.Consumer<Throwable>) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            callback.accept(t)
        }
    }

    private class ErrorCallbackForwarder constructor(private val callback: Functions.Consumer<Throwable>) : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            callback.accept(t)
        }
    }

    private object AlwaysFalseMapper : Functions.Function<PageRenderer?, Boolean> {
        @Throws(Exception::class)
        public override fun apply(pageRenderer: PageRenderer?): Boolean {
            return alwaysFalse(pageRenderer)
        }

        /**
         * Returns false for every input, including null.
         */
        fun alwaysFalse(p: PageRenderer?): Boolean {
            return false
        }
    }

    private object TextBlockTypeMapper : Functions.Function<PageRenderer?, Boolean> {
        @Throws(Exception::class)
        public override fun apply(block: PageRenderer?): Boolean {
            return isTextBlock(block)
        }

        fun isTextBlock(block: PageRenderer?): Boolean {
            return block is TextBlock
        }
    }

    private object TextBlockLineCountMapper : Functions.Function<PageRenderer, Int> {
        @Throws(Exception::class)
        public override fun apply(block: PageRenderer): Int {
            return lineCountOf(block)
        }

        fun lineCountOf(block: PageRenderer): Int {
            // Casts without checking, so it throws ClassCastException for any renderer other than
            // TextBlock. Filter with TextBlockTypeMapper first.
            return (block as TextBlock).endOffset
        }
    }

    private object NotDisposedFilter : Functions.Predicate<CompletableEmitter> {
        override fun test(emitter: CompletableEmitter): Boolean {
            return !emitter.isDisposed()
        }
    }

    private object EmitterCompleter : Functions.Consumer<CompletableEmitter> {
        override fun accept(emitter: CompletableEmitter) {
            emitter.onComplete()
        }
    }

    private object TextOrLastPageFilter : Functions.Predicate<DocumentRoot.PageRenderer?> {
        override fun test(block: DocumentRoot.PageRenderer?): Boolean {
            return block is TextBlock || block is LastPageBlock
        }
    }

    private class LastSplashTrimmer : Consumer<Number> {
        constructor(blocks: LinkedList<PageRenderer>, lineCount: Int) : super() {
            this.blocks = blocks
            this.lineCount = lineCount
        }

        @Throws(Exception::class)
        public override fun accept(line: Number) {
            formatLine(line.toInt())
        }

        private fun formatLine(i: Int) {
            val block: PageRenderer = blocks.get(i)
            Matcher.of(block).acceptIfInstance(TextBlock::class.java, object : Functions.Consumer<TextBlock> {
                @Throws(Exception::class)
                public override fun accept(textBlock: TextBlock) {
                    textBlock.setAlignment(Gravity.TOP)
                    // 最后一行去掉结尾的换行
                    if (i == lineCount - 1 && textBlock.content.endsWith("\n")) {
                        val content: String = textBlock.content
                        textBlock.setContent(content.substring(0, textBlock.content.length - 1))
                    }
                }
            })
        }

        private val blocks: LinkedList<PageRenderer>
        private val lineCount: Int
    }

    private class LoadingStateRunnable : Runnable {
        private val page: Page

        constructor(page: Page) {
            this.page = page
        }

        override fun run() {
            this.page.setState(DocumentNode.NodeState.LOADING)
        }
    }

    private inner class ChapterLayoutConsumer : Functions.Consumer<ChapterInfo> {
        private val chapter: Chapter
        private val model: DocumentModel
        private val errorCallback: Functions.Consumer<Throwable>

        @Throws(Exception::class)
        override fun accept(chapterInfo: ChapterInfo) {
            // Layout runs on the io scheduler and results are applied on the main thread.
            // bindToLifecycle disposes the work with the activity.
            Completable.create(ChapterPageLayouter(chapterInfo))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LayoutCompleteAction(), LayoutErrorForwarder())
        }

        private inner class LayoutErrorForwarder : Consumer<Throwable> {
            constructor() : super() {}

            @Throws(Exception::class)
            override fun accept(t: Throwable) {
                errorCallback.accept(t)
            }
        }

        private inner class ChapterPageLayouter constructor(private val chapterInfo: ChapterInfo) : CompletableOnSubscribe {

            @Throws(Exception::class)
            override fun subscribe(emitter: CompletableEmitter) {
                var refContent: String? = chapterInfo.getContent()
                // 正文以全角空格加回车结尾时, 去掉这三个字符
                if (refContent != null && refContent.endsWith("\u3000\u3000\r")) {
                    // Cuts the three trailing characters (two full-width spaces and a carriage
                    // return) and keeps the shortened text as refContent; getContent() itself is
                    // not rewritten.
                    refContent = refContent.substring(0, chapterInfo.getContent().length - 3)
                    chapterInfo.setRefContent(refContent)
                }
                chapter.setTitle(chapterInfo.getContent())
                chapter.setStateSilently(DocumentNode.NodeState.COMPLETE)
                val user: UserInfo? = AppContext.currentInstance?.getCurrentUser()
                // Checks run in order and the first match wins. Example: with chapterFreeNum 5, a
                // non-VIP reader with no purchase sees indices 0 to 4 only. A null bookInfo falls
                // to the chapterFreeNum branch (null != 0) and then compares against
                // Int.MAX_VALUE, so every chapter is visible.
                val visible: Boolean = if (UserInfo.isVip(user)) {
                    // VIP可以看到所有章节
                    true
                } else if (BookInfo.isLimitFree(bookInfo) && (UserInfo.isOrdinaryVip(user) || !BookInfo.isVipLimitFree(
                        bookInfo
                    ))
                ) {
                    // 限免的书籍
                    true
                } else if (chapterKeys.contains(chapterInfo.getChapterID().toString())) {
                    // 已购买的章节
                    true
                } else if (bookInfo?.isJuniorVipBook == true &&
                    UserInfo.isOrdinaryVip(userInfoOptional.orElse(null))
                ) {
                    // 普通会员, 可以看初级会员的VIP书籍
                    true
                } else if (bookInfo?.chapterFreeNum != 0) {
                    // 序号小于免费章节数目的章节是免费的
                    chapter.index < (bookInfo?.chapterFreeNum ?: Int.MAX_VALUE)
                } else {
                    // 免费章节数目为0时, 全部可见
                    true
                }

                val pages: LinkedList<Page?> = LinkedList<Page?>()
                // Index 0 with no previous page marks the chapter's first page.
                var last: Page = Page(chapter, null, null, 0)
                if (visible) {
                    model.pageCallback.onPageCreated(last)
                } else {
                    // 不可见的章节只显示一页购买页
                    last.startIndex = if (last.previous == null) 0 else last.previous!!.endIndex
                    last.endIndex = last.startIndex
                    last.setChildren(listOf(VipBuyPageController(last)))
                }
                // Only ends if onPageCreated advances each new page's endIndex toward the title
                // length. Hidden chapters skip the loop, leaving the single buy page.
                while (last.endIndex < chapter.title.length && visible) {
                    pages.add(last)
                    // A negative index on a page that has a previous page borrows the previous
                    // page's index as the base.
                    var nextIndex: Int = if (last.previous == null || last.index >= 0) last.index else last.previous!!.index
                    // Throws NullPointerException when bookInfo is null. Because this runs inside
                    // Completable.create, the exception reaches LayoutErrorForwarder rather than
                    // the caller.
                    val isFreeChapter: Boolean = if (bookInfo!!.chapterFreeNum > 0) {
                        chapter.index < bookInfo!!.chapterFreeNum
                    } else {
                        false
                    }
                    // The jump applies only when nextIndex was taken from last itself. Example:
                    // with freeInterval 5, the page after index 4 gets freeNextIndex instead of 5.
                    // paidInterval works the same way for chapters that are not free.
                    if (isFreeChapter && layoutOptions.freeInterval > 0 && nextIndex == last.index && (nextIndex + 1) % layoutOptions.freeInterval == 0
                    ) {
                        nextIndex = layoutOptions.freeNextIndex
                    } else if (!isFreeChapter && layoutOptions.paidInterval > 0 && nextIndex == last.index && (nextIndex + 1) % layoutOptions.paidInterval == 0
                    ) {
                        nextIndex = layoutOptions.paidNextIndex
                    } else {
                        nextIndex++
                    }
                    val next: Page = Page(chapter, null, last, nextIndex)
                    model.pageCallback.onPageCreated(next)
                    // Pages form a doubly linked chain: next gets last as its previous, and last
                    // gets next as its next.
                    last.setNext(next)
                    last = next
                }
                // Adds the final page here because the loop appends last before creating its
                // successor.
                pages.add(last)
                chapter.setChildren(pages)
                // Completes only while the subscriber is still attached; a disposed emitter gets
                // no signal.
                Maybe.ofNullable(emitter).filter(NotDisposedFilter).ifPresent(EmitterCompleter)
            }
        }

        private inner class LayoutCompleteAction : Action {
            @Throws(Exception::class)
            override fun run() {
                if (chapter === findViewById<DocumentView>(R.id.reader_view)!!.currentChapter) { // 本章内容, 直接显示
                    // Picks the page whose range holds currentPageIndex. If none matches, falls
                    // back to the first page, but only when the chapter has children.
                    Lists.findFirst(chapter.children, VisiblePageFilter()).forEachOrException(CurrentPageSetter())
                        .filter(ExceptionRetryFilter()).forEach(FirstPageFallbackSetter())
                } else {
                    // Not the chapter on screen, so only a redraw is scheduled, 400 ms later.
                    findViewById<DocumentView>(R.id.reader_view)!!.postDelayed(ViewUpdater(), 400)
                }
            }

            private inner class CurrentPageSetter constructor() : Functions.Consumer<DocumentRoot.Page?> {

                @Throws(Exception::class)
                override fun accept(page: DocumentRoot.Page?) {
                    findViewById<DocumentView>(R.id.reader_view)!!.setCurrentPage(page)
                    networkMonitor.refresher.refresh()
                }
            }

            private inner class ExceptionRetryFilter constructor() : Functions.Function<Exception?, Boolean> {
                @Throws(Exception::class)
                public override fun apply(ex: Exception?): Boolean {
                    return isRetryable(ex)
                }

                /**
                 * Ignores the exception and retries only when there is a first page to fall back
                 * to.
                 */
                fun isRetryable(ex: Exception?): Boolean {
                    return Lists.nonEmpty<DocumentRoot.PageRenderer>(chapter.children)
                }
            }

            private inner class FirstPageFallbackSetter : Functions.Consumer<Exception?> {
                constructor() : super() {}

                @Throws(Exception::class)
                override fun accept(ex: Exception?) {
                    findViewById<DocumentView>(R.id.reader_view)!!.setCurrentPage(chapter.children[0] as DocumentRoot.Page)
                    networkMonitor.refresher.refresh()
                }
            }

            private inner class ViewUpdater constructor() : Runnable {
                override fun run() {
                    findViewById<DocumentView>(R.id.reader_view)!!.updateView()
                }
            }

            private inner class VisiblePageFilter constructor() : Functions.Predicate<DocumentRoot.Page> {
                override fun test(page: DocumentRoot.Page): Boolean {
                    // Half-open range: a page from 0 to 10 holds indices 0 to 9.
                    return page.startIndex <= currentPageIndex && page.endIndex > currentPageIndex
                }
            }
        }

        constructor(chapter: Chapter, model: DocumentModel, errorCallback: Functions.Consumer<Throwable>) : super() {
            this.chapter = chapter
            this.model = model
            this.errorCallback = errorCallback
        }
    }

    private class BlockIndexConsumer : Consumer<Int?> {
        constructor(lines: LinkedList<PageRenderer>) : super() {
            this.lines = lines
        }

        @Throws(Exception::class)
        public override fun accept(index: Int?) {
            // A null index throws here. Blocks that are not TextBlock are left untouched.
            Matcher.of(lines.get(index!!)).acceptIfInstance(TextBlock::class.java, BlockIndentSetter)
        }

        private object BlockIndentSetter : Functions.Consumer<TextBlock> {
            override fun accept(textBlock: TextBlock) {
                textBlock.setAlignment(Gravity.BOTTOM)
            }
        }

        private val lines: LinkedList<PageRenderer>
    }

    private class IndentAndTrimConsumer : Consumer<Number> {
        constructor(lines: LinkedList<PageRenderer>, lineCount: Int) : super() {
            this.lines = lines
            this.lineCount = lineCount
        }

        @Throws(Exception::class)
        public override fun accept(line: Number) {
            formatLine(line.toInt())
        }

        private fun formatLine(i: Int) {
            val block: PageRenderer = lines.get(i)
            Matcher.of(block).acceptIfInstance(TextBlock::class.java, object : Functions.Consumer<TextBlock> {
                @Throws(Exception::class)
                public override fun accept(textBlock: TextBlock) {
                    textBlock.setAlignment(Gravity.TOP)
                    // 最后一行去掉结尾的换行
                    if (i == lineCount - 1 && textBlock.content.endsWith("\n")) {
                        val content: String = textBlock.content
                        textBlock.setContent(content.substring(0, textBlock.content.length - 1))
                    }
                }
            })
        }

        private val lines: LinkedList<PageRenderer>
        private val lineCount: Int
    }

    private class ChapterRefContentConsumer : Consumer<String?> {
        constructor(chapterInfo: ChapterInfo?, callback: Functions.Consumer<ChapterInfo?>) : super() {
            this.chapterInfo = chapterInfo
            this.callback = callback
        }

        @Throws(Exception::class)
        public override fun accept(refContent: String?) {
            // A null chapterInfo skips the update, but the callback still runs and receives null.
            chapterInfo?.setRefContent(refContent)
            callback.accept(chapterInfo)
        }

        private val chapterInfo: ChapterInfo?
        private val callback: Functions.Consumer<ChapterInfo?>
    }
}
