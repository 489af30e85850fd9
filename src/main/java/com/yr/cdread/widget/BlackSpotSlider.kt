/*
 * Draws a seek bar track of six large dots, with five small dots in each gap, and snaps the thumb
 * to levels 0 to 5 at 100 progress units per level. onDraw lays out the dots and then lets the
 * base class draw the thumb on top of them. setOnSliderChangeListener installs the snapping logic,
 * which keeps the last reported value in oldProgress and notifies only when it changes.
 * setOnIsDark recolors the dots and the thumb, then redraws.
 */
package com.yr.cdread.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.yr.cdread.R
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.TintUtils

class BlackSpotSlider : AppCompatSeekBar {

    /**
     * Number of gaps between main dots, so the loops draw level + 1 main dots.
     */
    val level = 5
    private val childLevel = 5
    /**
     * Created on first use. setOnIsDark recolors it in place.
     */
    private val mainPaint: Paint by lazy {
        val p = Paint()
        p.color = Color.parseColor("#FF444444")
        p.style = Paint.Style.FILL
        p.isAntiAlias = true
        p.strokeWidth =
            DeviceUtils.dpToPx(context, 2f).toFloat()
        return@lazy p
    }

    val darkMain = Color.parseColor("#FF1E1E1E")
    /**
     * Equal to darkMain, so in dark mode both kinds of dot share one color.
     */
    val darkChild = Color.parseColor("#FF1E1E1E")
    val lightMain = Color.parseColor("#FF444444")
    val lightChild = Color.parseColor("#FFc2c2c2")

    private val childPaint: Paint by lazy {
        val p = Paint()
        p.color = Color.parseColor("#FFc2c2c2")
        p.style = Paint.Style.FILL
        p.isAntiAlias = true
        p.strokeWidth =
            DeviceUtils.dpToPx(context, 2f).toFloat()
        return@lazy p
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Half of this width insets the first and last dots, so the thumb centre can rest on them.
     */
    private val thumbWidthDp = 38F

    /**
     * Returns half the thumb width plus num fifths of the usable width. For example, with a usable
     * width of 500 px and num 2, the result is the inset plus 200. The num 0 branch gives the same
     * result.
     */
    private fun getPointX(num: Int, width: Int): Float {
        return if (num == 0) {
            DeviceUtils.dpToPx(context, thumbWidthDp) / 2f
        } else {
            DeviceUtils.dpToPx(context, thumbWidthDp) / 2f + width * (num / level.toFloat())
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val width = measuredWidth - DeviceUtils.dpToPx(context, thumbWidthDp)

        for (i in 0..level) {
            val point1X = getPointX(i, width)
            // When i equals level this point lies past the last dot, and the guard below leaves it
            // unused.
            val point2X = getPointX(i + 1, width)
            canvas.drawCircle(
                point1X,
                (height / 2).toFloat(),
                DeviceUtils.dpToPx(context, 2f)
                    .toFloat(),
                mainPaint
            )

            if (i != level) {
                // smaller dots between two main points
                for (j in 1..childLevel) {
                    // Divides the gap into childLevel + 1 equal parts and draws a small dot at
                    // each inner division, so the dots fall at sixths of the gap.
                    canvas.drawCircle(
                        point1X + (point2X - point1X) / (childLevel + 1) * j,
                        (height / 2).toFloat(),
                        DeviceUtils.dpToPx(context, 1f)
                            .toFloat(),
                        childPaint
                    )

                }
            }

        }

        super.onDraw(canvas)
    }

    /**
     * Starts at 0, so settling on level 0 first reports nothing.
     */
    private var oldProgress = 0

    /**
     * Converts a level from 0 to 5 into progress. The parameter shadows the level field.
     */
    fun setLevel(level: Int) {
        setProgress(level * 100)
    }

    fun setOnIsDark(isDark: Boolean) {
        // 2131165876: thumb drawable
        if (!isDark) {
            mainPaint.color = lightMain
            childPaint.color = lightChild
            thumb =
                TintUtils.tintDrawable(resources.getDrawable(R.drawable.reader_icon_circle_cowhide), Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY)

        } else {
            mainPaint.color = darkMain
            childPaint.color = darkChild
            thumb =
                TintUtils.tintDrawable(resources.getDrawable(R.drawable.reader_icon_circle_cowhide), Color.parseColor("#333333"), PorterDuff.Mode.MULTIPLY)
        }
        invalidate()
    }

    fun setOnSliderChangeListener(listener: LevelListener?) {
        super.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                val progress = seekBar?.progress ?: 0
                // snap the progress to the nearest level
                var newProgress = 300
                if (progress < 75) {
                    seekBar?.progress = 0
                    newProgress = 0
                } else if (progress < 150) {
                    seekBar?.progress = 100
                    newProgress = 100
                } else if (progress < 250) {
                    seekBar?.progress = 200
                    newProgress = 200
                } else if (progress < 350) {
                    seekBar?.progress = 300
                } else {
                    if (progress < 425) {
                        seekBar?.progress = 400
                    } else {
                        seekBar?.progress = 500
                    }
                    newProgress = if (progress < 425) 400 else 500
                }


                // Assigning progress above can re-enter with the snapped value, which maps to
                // itself. The first call that sees the new value updates oldProgress and notifies,
                // so the other call stays silent.
                if (newProgress != oldProgress) {
                    oldProgress = newProgress
                    seekBar?.performHapticFeedback(
                        HapticFeedbackConstants.LONG_PRESS
                    )
                    listener?.onLevelSelected(oldProgress / 100)
                }

            }


            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {


            }

        })
    }

    /**
     * Receives the snapped level, from 0 to 5.
     */
    interface LevelListener {
        fun onLevelSelected(level: Int)
    }


}
