/*
 * Applies choices from the reader setting dialog to the activity's DocumentView and tv_test
 * TextView, and logs each choice as a MobclickAgent event. Font size and line-spacing changes both
 * re-anchor the activity at the current page's startIndex and then emit fontSizeChangedSignal on
 * networkMonitor, so anything listening can rebuild from that position. Volume-key paging is
 * allowed only for super VIP users. A refused request shows a dialog that leads to the super
 * charge screen.
 */
package com.yr.cdread.activity.book

import android.util.TypedValue
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.yr.cdread.AppContext
import com.yr.cdread.R
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.navigation.EventTracker
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.pop.ChoiceDialog
import com.yr.corelib.util.Matcher
import com.yr.corelib.util.Maybe
import com.yr.readerlibrary.ReaderConfig
import com.yr.readerlibrary.reader.DocumentView
import com.yr.readerlibrary.setting.ReaderSettingDialog

class ReaderSettingsListener internal constructor(internal val activity: BaseReaderActivity) : ReaderSettingDialog.ReaderSettingListener {

    /**
     * Only mode 3 logs an extra event. The mode is set before updateView, so the redraw uses the
     * new mode.
     */
    override fun onPageModeChanged(mode: Int) {
        if (mode == 3) {
            MobclickAgent.onEvent(activity, "reader_page_mode_none_select")
        }
        activity.findViewById<DocumentView>(R.id.reader_view)!!.setPageMode(mode)
        activity.findViewById<DocumentView>(R.id.reader_view)!!.updateView()
    }

    override fun onThemeChanged(theme: Int) {
        // Logs one generic event and one event per theme; for example, theme 2 also logs
        // reader_background_changed_2.
        MobclickAgent.onEvent(activity, "reader_background_changed")
        MobclickAgent.onEvent(activity, "reader_background_changed_$theme")

        // Closes the setting dialog before the theme is applied and the activity recreated.
        activity.settingDialog?.dismiss()
        activity.themeControl.switchTheme(activity, theme)
    }

    /**
     * The size argument only selects the analytics event. The TextView reads its size from
     * ReaderConfig, so ReaderConfig must already hold the new value.
     */
    override fun onFontSizeChanged(size: Int) {
        activity.findViewById<TextView>(R.id.tv_test)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ReaderConfig.getInstance().fontSize)
        // Matcher takes the first equal constant: FONT_SIZE_MAX and FONT_SIZE_MIN each map to
        // their own event, and any other size maps to the normal one.
        MobclickAgent.onEvent(activity, Matcher.of(size)
                .mapIfEqual(ReaderConfig.FONT_SIZE_MAX) { "reader_font_max_select" }
                .mapIfEqual(ReaderConfig.FONT_SIZE_MIN) { "reader_font_min_select" }
                .get { "reader_font_normal_select" } as String)
        // When there is no current page, the start index is not updated and no signal is emitted.
        Maybe.ofNullable(activity.findViewById<DocumentView>(R.id.reader_view)!!.getCurrentPage()).ifPresent { page ->
            activity.updateStartIndex(page.startIndex)
            activity.networkMonitor.fontSizeChangedSignal.emit()
        }
    }

    /**
     * The brightness value is matched against ReaderConfig's LINE_SPACING constants, and the
     * TextView takes ReaderConfig's line spacing while keeping its current multiplier.
     */
    override fun onBrightnessChanged(brightness: Float) {
        activity.findViewById<TextView>(R.id.tv_test)!!.setLineSpacing(ReaderConfig.getInstance().lineSpacing, activity.findViewById<TextView>(R.id.tv_test)!!.lineSpacingMultiplier)
        Maybe.ofNullable(activity.findViewById<DocumentView>(R.id.reader_view)!!.getCurrentPage()).ifPresent { page ->
            activity.updateStartIndex(page.startIndex)
            activity.networkMonitor.fontSizeChangedSignal.emit()
        }
        MobclickAgent.onEvent(activity, Matcher.of(brightness)
                .mapIfEqual(ReaderConfig.LINE_SPACING_COMPACT) { "reader_compact_line_click" }
                .mapIfEqual(ReaderConfig.LINE_SPACING_SPARSE) { "reader_sparse_line_click" }
                .get { "reader_normal_line_click" } as String)
    }

    /**
     * A null current user, or a missing AppContext instance, reaches UserInfo.isSuperVip as null,
     * and that call decides the result.
     */
    override fun isVolumeNextPageAllowed(): Boolean {
        return UserInfo.isSuperVip(AppContext.getInstance()?.currentUser)
    }

    /**
     * Confirming opens the super charge screen and then closes the dialog; cancelling only closes
     * it.
     */
    override fun onVolumeNextPageNotAllowed() {
        EventTracker.INSTANCE.trackEvent("reader_volume_page_turning", null, null)
        val message = ChoiceDialog(activity)
        message.setMessage("音量键翻页为超级会员特权哦")
        message.setTitle(activity.getString(2131690136))
        message.setConfirmAction {
            Navigator.openSuperCharge(activity, "音量键翻页", 2)
            message.dismiss()
        }
        message.setCancelAction { message.dismiss() }
        message.show()
    }
}
