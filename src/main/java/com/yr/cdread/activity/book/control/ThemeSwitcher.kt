/*
 * Stores, applies and animates the reader theme. switchTheme writes the chosen index to
 * ReaderConfig and captures a screenshot of the window. It hands the screenshot to
 * ThemeSwitchTransitionActivity, starts that activity without animation and then recreates the
 * caller. After recreation, applyTheme maps the saved index to a style resource. toggleDarkTheme
 * swaps between theme 4 and the last other theme, which it remembers in preferences.
 */
package com.yr.cdread.activity.book.control

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.yr.cdread.AppContext
import com.yr.cdread.activity.ThemeSwitchTransitionActivity
import com.yr.readerlibrary.ReaderConfig

class ThemeSwitcher {

    companion object {
        /**
         * Maps saved indexes 0 to 5 to style resources and falls back to a default style for any
         * other value; applyTheme uses the same mapping.
         */
        fun getThemeResId(): Int {
            when (getSavedTheme()) {
                0 -> return 2131755263
                1 -> return 2131755264
                2 -> return 2131755262
                3 -> return 2131755266
                4 -> return 2131755261
                5 -> return 2131755265
                else -> return 2131755017
            }
        }

        fun getSavedTheme(): Int {
            return ReaderConfig.getInstance().getTheme()
        }
    }

    fun toggleDarkTheme(activity: AppCompatActivity) {
        // Leaving theme 4 restores the remembered theme, which defaults to 0. Entering theme 4
        // first records the current theme so it can be restored later.
        if (getSavedTheme() == 4) {
            switchTheme(activity, AppContext.getIntPref("sp_reader_last_light_theme", 0))
        } else {
            AppContext.putIntPref("sp_reader_last_light_theme", getSavedTheme())
            switchTheme(activity, 4)
        }
    }

    fun applyTheme(activity: AppCompatActivity) {
        when (getSavedTheme()) {
            0 -> activity.setTheme(2131755263)
            1 -> activity.setTheme(2131755264)
            2 -> activity.setTheme(2131755262)
            3 -> activity.setTheme(2131755266)
            4 -> activity.setTheme(2131755261)
            5 -> activity.setTheme(2131755265)
            else -> activity.setTheme(2131755017)
        }
    }

    fun switchTheme(activity: AppCompatActivity, theme: Int) {
        val config = ReaderConfig.getInstance()
        // The theme is saved before the screenshot, so the later recreate reads the new value
        // through getSavedTheme.
        config.setTheme(theme)

        var view: View = activity.window.decorView

        view = view.rootView
        // From API 26, PixelCopy copies the window region into the bitmap asynchronously, and the
        // callback is posted to a Handler on the calling thread's looper. If the copy fails, the
        // activity is recreated with no transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)

            val locations = IntArray(2)
            view.getLocationInWindow(locations)
            PixelCopy.request(activity.window, Rect(locations[0], locations[1], locations[0] + view
                    .width, locations[1] + view.height), bitmap, PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    ThemeSwitchTransitionActivity.setScreenshot(bitmap)
                    startTransitionActivity(activity)
                } else {
                    activity.recreate()
                }
            }, Handler())
        } else {
            // On older APIs the drawing cache is copied into a new bitmap before the cache is
            // disabled, because disabling it can release the cached bitmap.
            view.setDrawingCacheEnabled(true)
            ThemeSwitchTransitionActivity.setScreenshot(Bitmap.createBitmap(view.drawingCache))
            view.setDrawingCacheEnabled(false)
            startTransitionActivity(activity)
        }
    }

    private fun startTransitionActivity(activity: AppCompatActivity) {
        val intent = Intent(activity, ThemeSwitchTransitionActivity::class.java)
        intent.putExtra("system_ui_visibility", activity.window.decorView.systemUiVisibility)
        activity.startActivity(intent)
        // A zero transition keeps the screenshot in place; recreation is delayed 50 ms so the
        // transition activity is already starting when the caller rebuilds.
        activity.overridePendingTransition(0, 0)
        Handler().postDelayed({ activity.recreate() }, 50)
    }
}
