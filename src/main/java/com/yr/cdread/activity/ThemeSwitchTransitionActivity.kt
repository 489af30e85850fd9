/*
 * Shows a bitmap handed in through setScreenshot() across the whole window, including the cutout
 * area on API 28 and up. It then finishes after 100 ms with a fade-out, and back presses are
 * ignored in the meantime. The caller stores the bitmap before starting this screen and may pass
 * system UI visibility flags in the "system_ui_visibility" extra.
 */
package com.yr.cdread.activity

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 主题切换过渡页：全屏显示截图，稍后淡出关闭
 */
class ThemeSwitchTransitionActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /*
         * 内容延伸到刘海区域
         */
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT) {
            window.attributes.also {
                it.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = it
            }
        }

        val imageView = ImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(imageView)
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Copies the caller's system UI visibility flags from the extra; the value is 0 when the
        // extra is absent.
        window.decorView.systemUiVisibility = intent.getIntExtra("system_ui_visibility", 0)

        // The bitmap is held in the companion object and onDestroy recycles it, so each launch
        // needs a fresh setScreenshot() call or this check throws.
        if (screenshot == null || screenshot!!.isRecycled) {
            throw IllegalArgumentException("screenshot bitmap is null or recycled")
        }
        imageView.setImageBitmap(screenshot)

        Handler().postDelayed({
            finish()
            overridePendingTransition(0, android.R.anim.fade_out)
        }, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        screenshot?.recycle()
    }

    /**
     * Overridden without a super call so that a back press cannot close the screen before the
     * delayed finish.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // disabled
    }

    companion object {
        private var screenshot: Bitmap? = null
        fun setScreenshot(bitmap: Bitmap?) {
            screenshot = bitmap
        }
    }
}
