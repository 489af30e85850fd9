/*
 * Shows one recommended book at the end of reading and lets the user step through bookLis. setData
 * fills in the cover, the text fields and the click handlers for one BookInfo. The refresh row
 * advances currentEndRecIndex and calls refresh, which fades root_layout out, swaps in the next
 * book and fades it back in. Once the index passes the end of the list, the list is reshuffled and
 * the index restarts at 0. Every change to currentEndRecIndex is reported through refreshCallback,
 * and the read button forwards to onClickListener.
 */
package com.yr.cdread.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.yr.cdread.R
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.network.CoverImageOptions

import java.util.Collections

class ReaderEndRecommendView : FrameLayout {
    var onClickListener: () -> Unit = { }
    var currentEndRecIndex = 0
        set(value) {
            // Runs before the backing field is written, so the callback gets the new index while
            // currentEndRecIndex still returns the old one; every assignment fires it, including
            // the reset to 0 in refresh.
            refreshCallback(value)
            field = value
        }
    var refreshCallback: (index: Int) -> Unit = { }
    /**
     * Books to cycle through; refresh does nothing while this is null or empty, and it shuffles
     * the list in place once the index passes its end.
     */
    var bookLis: List<BookInfo>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the layout that holds root_layout, the cover, the text views and the refresh
        // row, which setData and refresh look up by id.
        View.inflate(context, R.layout.reader_recommed_view, this)
        setBackgroundColor(this.context.resources.getColor(R.color.white_color))
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun fadeIn(view: View, startAlpha: Float, endAlpha: Float, duration: Long, anime: Animation.AnimationListener?) {
        //渐现效果
        val animation = AlphaAnimation(startAlpha, endAlpha)
        animation.duration = duration
        animation.setAnimationListener(anime)
        animation.interpolator = FastOutSlowInInterpolator()
        view.startAnimation(animation)
    }

    /**
     * Fades from 0.05 to 1 over 800 ms; the view is re-enabled at once, while the animation is
     * still running.
     */
    fun fadeIn(view: View, anime: Animation.AnimationListener?) {
        fadeIn(view, 0.05f, 1.0f, 800, anime)
        view.isEnabled = true
    }

    fun fadeOut(view: View, anime: Animation.AnimationListener?) {
        //渐隐效果
        view.isEnabled = false
        val animation = AlphaAnimation(1.0f, 0.05f)
        animation.duration = 500
        animation.setAnimationListener(anime)
        animation.interpolator = FastOutSlowInInterpolator()
        view.startAnimation(animation)
    }


    @SuppressLint("NewApi")
    private fun removeGlobalOnLayoutListener(obs: ViewTreeObserver?, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        obs ?: return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            obs.removeGlobalOnLayoutListener(listener)
        } else {
            obs.removeOnGlobalLayoutListener(listener)
        }
    }

    fun refresh() {
        /*隐现动画*/


        if ((bookLis?.size ?: 0) > 0) {
            val view = findViewById<FrameLayout>(R.id.root_layout)!!

            fadeOut(view, object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // Content is swapped only once the view is nearly transparent. Example: with 3
                // books and currentEndRecIndex 3, the else branch shuffles the list, sets the
                // index to 0 and shows the new first book.
                override fun onAnimationEnd(animation: Animation?) {
                    if (currentEndRecIndex < (bookLis?.size ?: 0)) {
                        setData(bookLis?.get(currentEndRecIndex))
                    } else {
                        if ((bookLis?.size ?: 0) > 0) {

                            bookLis?.let { Collections.shuffle(it) }
                            currentEndRecIndex = 0
                            setData(bookLis?.get(currentEndRecIndex))
                        }
                    }
                    val view = findViewById<FrameLayout>(R.id.root_layout)!!
                    fadeIn(view, null)
                }

                override fun onAnimationStart(animation: Animation?) {

                }

            })
        }
    }

    fun rotating(view: View) {
        // Spins from 360 to 0 degrees about the view centre; repeatCount 3 gives four 150 ms
        // turns, 600 ms in all, and fillAfter keeps the end state.
        val anim = RotateAnimation(360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.interpolator = FastOutSlowInInterpolator()
        anim.duration = 150L
        anim.repeatCount = 3
        anim.fillAfter = true
        anim.startOffset = 0
        view.startAnimation(anim)
    }

    @SuppressLint("SetTextI18n")
    fun setData(info: BookInfo?) {
        // A null book leaves the view unchanged.
        info?.let {

            val glide = Glide.with(context).load(info.cover).apply(CoverImageOptions.coverOptions(5, 0))
            glide.transition(DrawableTransitionOptions.withCrossFade())
            glide.into(findViewById<ImageView>(R.id.iv_cover)!!)

            findViewById<TextView>(R.id.tv_title)!!.text = info.name
            findViewById<TextView>(R.id.tv_rec_describe)!!.text = info.description
            findViewById<TextView>(R.id.tv_rec_author)!!.text = info.author
            findViewById<TextView>(R.id.tv_rec_type)!!.text = info.processString + "·" + info.type
            findViewById<TextView>(R.id.tv_review)!!.text = info.commentDescription

            findViewById<TextView>(R.id.tv_read_btn)!!.apply {
                setOnClickListener {
                    onClickListener()
                }
            }

            // Listeners are installed again on each call. The refresh row bumps the index, firing
            // refreshCallback, before refresh reads that index in its fade-out end handler.
            findViewById<LinearLayout>(R.id.ll_end_refresh)!!.setOnClickListener {
                val imageView = findViewById<ImageView>(R.id.iv_refresh)!!
                rotating(imageView)
                currentEndRecIndex++
                refresh()
            }
        }
    }
}
