/*
 * Handles touches on the reader only while it is idle or in the speak-move state, and moves the
 * seek line that chooses where speaking starts. A press records its start point. A move either
 * signals the state machine to begin a seek or reports that the line moved. A release in
 * speak-move finds the block under the seek line on the current DocumentView page and calls
 * startSpeakingAt for it. Touch coordinates and the seek offset are stored on the activity, so
 * they persist between events.
 */
package com.yr.cdread.activity.book

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.yr.cdread.R
import com.yr.cdread.activity.book.black.AdBlock
import com.yr.cdread.activity.book.black.AdBlock2
import com.yr.cdread.activity.book.black.TextBlock
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.ValuePair
import com.yr.readerlibrary.reader.DocumentNode
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView
import kotlin.math.ceil

class SeekLineTouchListener(private val states: BookReaderStates, private val activity: BookLayoutActivity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // In any other move state the touch is not consumed: returning false lets other handlers
        // receive the event.
        if (states.moveStateMachine.getCurrentState() !== states.nothingShowingState
            && states.moveStateMachine.getCurrentState() !== states.speakMoveState
        ) {
            return false
        } else {
            // The offset is computed lazily, once: on a notched screen it is the status bar height
            // plus 40dp, otherwise 60dp.
            if (activity.seekLineOffset == 0) {
                activity.seekLineOffset = (if (activity.hasNotch()) BarUtils.getStatusBarHeight() + SizeUtils.dp2px(40f) else SizeUtils.dp2px(60f)
                )
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.downX = event.getX()
                activity.downY = event.getY()
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                activity.moveY = event.getY()
                // Outside speak-move, a move starts a seek only if the pointer has left its down
                // position and more than 100 ms have passed since the press. This stops quick taps
                // from starting a seek.
                if (states.moveStateMachine.getCurrentState() !== states.speakMoveState) {
                    if ((event.getX() != activity.downX || event.getY() != activity.downY) && event.eventTime - event.downTime > 100
                    ) {
                        states.startSpeekSeekSignal.emit()
                    }
                } else {
                    states.moveChangedSignal.emit()
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Only a release in speak-move with seekState 0 selects a block; any other release
                // is forwarded as a click.
                if (states.moveStateMachine.getCurrentState() === states.speakMoveState && activity.seekState == 0) {
                    var targetTextBlock: TextBlock? = null
                    val seekLine: ImageView = activity.findViewById<ImageView>(R.id.iv_speak_seek_line)!!
                    // Vertical centre of the seek line: shr 1 halves the measured height, so
                    // translationY 500 and height 31 give 500 + 15 = 515.
                    val speekLineY = seekLine.getTranslationY() + (seekLine.getMeasuredHeight() shr 1)
                    val testView: TextView = activity.findViewById<TextView>(R.id.tv_test)!!
                    // tv_test acts as a measuring view: its extra line spacing is added to the
                    // target Y, and its line height sets each text block's height below.
                    val actualY = speekLineY + testView.getLineSpacingExtra()
                    val docView: DocumentView = activity.findViewById<DocumentView>(R.id.reader_view)!!
                    val currPage: DocumentRoot.Page = docView.getCurrentPage()
                    // A null child list is treated as empty, so nothing is selected.
                    val pageChildren = if (currPage.children != null) currPage.children else emptyList<DocumentRoot.PageRenderer>()
                    if (Lists.nonEmpty(pageChildren)) {
                        val width = ScreenUtils.getScreenWidth()
                        // Accumulates block heights from the top of the page until the seek line is passed
                        val target =
                            io.reactivex.Observable.fromIterable(pageChildren).skip(1L)
                            .reduce(
                                ValuePair(pageChildren!!.get(0), 1.0 * testView.getLineHeight()),
                                object : io.reactivex.functions.BiFunction<ValuePair<DocumentRoot.PageRenderer, Double>, DocumentRoot.PageRenderer, ValuePair<DocumentRoot.PageRenderer, Double>> {
                                    // The seed is the first child with one line height already
                                    // counted; skip(1) keeps that child from being counted twice.
                                    // At each step the pair either stays as it is or moves to the
                                    // current block and adds that block's height.
                                    override fun apply(
                                        tuple: ValuePair<DocumentRoot.PageRenderer, Double>,
                                        block: DocumentRoot.PageRenderer
                                    ): ValuePair<DocumentRoot.PageRenderer, Double> {
                                        // AdBlock instances are stepped over without adding
                                        // height, so no later step lands on one.
                                        if (block is AdBlock) {
                                            return tuple
                                        } else if (tuple.second + activity.seekLineOffset > actualY) {
                                            return tuple
                                        }
                                        return ValuePair(
                                            block,
                                            tuple.second + Matcher.of(block)
                                                .mapIfInstance(TextBlock::class.java, object : Functions.Function<TextBlock?, Double> {
                                                    override fun apply(textBlock: TextBlock?): Double {
                                                        val testTv: TextView = activity.findViewById<TextView>(R.id.tv_test)!!
                                                        return 1.0 * testTv.getLineHeight()
                                                    }

                                                })
                                                .mapIfInstance(AdBlock2::class.java, object : Functions.Function<AdBlock2?, Double> {
                                                    override fun apply(adBlock2: AdBlock2?): Double {
                                                        // An AdBlock2 height scales with screen width and is
                                                        // rounded up: width 1080 gives ceil(1080 * 208 /
                                                        // 375) = ceil(599.04) = 600.
                                                        return ceil(width * 208.0 / 375.0)
                                                    }

                                                })
                                                .get(ZeroProgressMapper.instance as Functions.Function<DocumentRoot.PageRenderer, Double>) as Double
                                        )
                                    }

                                })
                            .blockingGet()
                        // If the reached block is not a TextBlock, its next sibling is tried, then
                        // its previous one; if neither is a TextBlock, nothing is selected.
                        val selectedBlock: TextBlock? =
                            if ((target.first is TextBlock)) {
                                target.first as TextBlock
                            } else if ((target.first as DocumentRoot.PageRenderer).getNext() is TextBlock) {
                                (target.first as DocumentRoot.PageRenderer).getNext() as TextBlock
                            } else if ((target.first as DocumentRoot.PageRenderer).getPrevious() is TextBlock) {
                                (target.first as DocumentRoot.PageRenderer).getPrevious() as TextBlock
                            } else {
                                null
                            }
                        if (selectedBlock != null) {
                            targetTextBlock = selectedBlock
                            // Speaking restarts at the selected block's parent, from the block's
                            // startOffset.
                            activity.startSpeakingAt(selectedBlock.parent, targetTextBlock.startOffset)
                        }
                    }
                    // The move ends whether or not a block was found, including on an empty page.
                    states.endMoveSignal.emit()
                } else {
                    view.performClick()
                }
            }
        }
        // Every touch that reaches this point in the idle or speak-move state is consumed.
        return true
    }

}
