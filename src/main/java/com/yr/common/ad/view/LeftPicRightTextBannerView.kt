/*
 * Builds a card banner by inflating a layout and binding its image, tag icon, title, subtitle,
 * action text and close button in init. Each setter returns this so calls can be chained. start()
 * runs a repeating scale pulse on the action text. The view restarts that pulse when it is
 * reattached to a window and cancels it when detached, so the pulse runs only while the banner is
 * attached.
 */
package com.yr.common.ad.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yr.common.ad.ADType
import com.yr.common.ad.R

/**
 * context!! throws a NullPointerException if the view is constructed with a null context.
 */
class LeftPicRightTextBannerView(context: Context?) : CardView(context!!) {
    var image: ImageView
    var closeBtn: ImageView
    var tvTag: ImageView
    var tvTitle: TextView
    var tvSubTitle: TextView
    var ivDown: TextView
    var vRoot: FrameLayout
    var isSingle = true

    fun setAdTag(type: Int): LeftPicRightTextBannerView {
        // Only the GDT_SELF ad type gets its own tag icon; every other type, including unknown
        // ones, falls back to the default icon.
        if (type == ADType.GDT_SELF.type) {
            tvTag.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_ad_gdt))
        } else {
            tvTag.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_ad_def))
        }
        return this
    }

    fun setCloseOnclick(onclick: OnClickListener?): LeftPicRightTextBannerView {
        // The close button is made visible on every call, even when the listener passed is null.
        closeBtn.setVisibility(VISIBLE)
        closeBtn.setOnClickListener(onclick)
        return this
    }


    fun setDownBtnText(text: String?): LeftPicRightTextBannerView {
        ivDown.text = text
        return this
    }

    fun setImageResource(
        @DrawableRes @RawRes resourceId: Int?,
        radius: Float
    ): LeftPicRightTextBannerView {
        // Glide.with(view) ties the request to that view's lifecycle; centerCrop scales the
        // picture to fill the ImageView and trims the overflow.
        Glide.with(this.image).load(resourceId).apply(RequestOptions().centerCrop())
            .into(image)
        return this
    }


    fun setImageUrl(url: String?, radius: Float): LeftPicRightTextBannerView {
        Glide.with(this.image).load(url).apply(RequestOptions().centerCrop()).into(image)
        return this
    }


    fun setRadiusDp(radius: Float): LeftPicRightTextBannerView {
        return this
    }

    fun setRootViewOnclick(onclick: OnClickListener?): LeftPicRightTextBannerView {
        // The listener is set on the card itself, so taps on child views that do not consume the
        // touch reach it.
        this.setOnClickListener(onclick)
        return this
    }

    fun setSubTitle(s: String?): LeftPicRightTextBannerView {
        tvSubTitle.text = s
        return this
    }

    fun setTitle(s: String?): LeftPicRightTextBannerView {
        tvTitle.text = s
        return this
    }

    var animatorSet: AnimatorSet? = null

    fun start() {
        val mTarget = ivDown
        // Cancelling any earlier set first keeps two pulses from animating the same view at once.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val scaleX: ObjectAnimator =
            ObjectAnimator.ofFloat(mTarget, "ScaleX", *floatArrayOf(1f, 1.1f, 1f))
        val scaleY: ObjectAnimator =
            ObjectAnimator.ofFloat(mTarget, "ScaleY", *floatArrayOf(1f, 1.1f, 1f))
        // -1 equals ValueAnimator.INFINITE, so the pulse repeats until cancelled; the duration set
        // on the AnimatorSet overrides each child animator's own duration.
        scaleX.setRepeatCount(-1)
        scaleY.setRepeatCount(-1)
        this.animatorSet?.setInterpolator(LinearInterpolator())
        this.animatorSet?.setDuration(800)
        this.animatorSet?.playTogether(scaleX, scaleY)
        this.animatorSet?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only if start() was called earlier, because animatorSet stays null until then.
        if (animatorSet != null) {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here stops the infinite animation from running after the view leaves the
        // window.
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    init {
        // Inflating with this as the root attaches the layout to the card, so the returned view is
        // the card itself.
        val inflate = View.inflate(context, R.layout.layout_left_pic_right_text_banner, this)
        setRadius(0f)
        // Each !! makes construction fail at once if the layout lacks that id.
        image = inflate.findViewById<ImageView>(R.id.iv_ad_image)!!
        closeBtn = inflate.findViewById<ImageView>(R.id.iv_close_ad)!!
        tvTag = inflate.findViewById<ImageView>(R.id.tv_ad_tag)!!
        tvTitle = inflate.findViewById<TextView>(R.id.tv_ad_title)!!
        tvSubTitle = inflate.findViewById<TextView>(R.id.tv_ad_sub_title)!!
        ivDown = inflate.findViewById<TextView>(R.id.iv_down)!!
        vRoot = inflate.findViewById<FrameLayout>(R.id.v_root)!!
    }
}
