/*
 * Decides what a volume-up or volume-down press does in the reader, and returns whether the key
 * was consumed. Presses are considered only while the reader state machine is in its read state
 * and the move state machine is in its nothing-showing state. Super VIP users with volume paging
 * enabled turn pages with the keys. Otherwise a dialog is shown once: VIP users are offered volume
 * paging, and non-VIP users are offered the super charge page. Preference flags record each
 * dialog, so later presses return false and the system handles the key.
 */
package com.yr.cdread.activity.book.control

import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import com.yr.cdread.AppContext
import com.yr.cdread.activity.book.BookReaderView
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.navigation.EventTracker
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.pop.BookCommonDialog
import com.yr.cdread.pop.ChoiceDialog
import com.yr.cdread.utils.ToastUtils
import com.yr.readerlibrary.ReaderConfig

class VolumeKeyPager(val bookCommonData: BookReaderView) {

    fun handleVolumeKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false
        }
        // Any other reader state, or any move state other than nothing-showing, leaves the key
        // unhandled.
        if (bookCommonData.getBookReaderStates().getStateMachine().getCurrentState() != bookCommonData.getBookReaderStates().getReadState()) {
            return false
        }
        if (bookCommonData.getBookReaderStates().getMoveStateMachine().getCurrentState() != bookCommonData.getBookReaderStates().getNothingShowingState()) {
            return false
        }
        // The safe call passes a null user to isSuperVip when there is no context instance.
        val isSuperVip = UserInfo.isSuperVip(AppContext.getInstance()?.currentUser)
        val hasTipNoVip = AppContext.getBooleanPref("sp_volume_pager_no_vip_tip_key", false)
        val hasTipVip = AppContext.getBooleanPref("sp_volume_pager_vip_tip_key", false)
        val isVolume = ReaderConfig.getInstance().isVolumeNextPage
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (isSuperVip) { //VIP
                if (isVolume) {
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                        // The results of prewToPage and nextToPage are ignored, so the key counts
                        // as consumed even when no page turns, for example on the last page.
                        bookCommonData.getDocumentView().prewToPage()
                        return true
                    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        bookCommonData.getDocumentView().nextToPage()
                        return true
                    }
                } else {
                    if (!hasTipVip) {
                        // The flag is written before the dialog is shown, so the prompt appears
                        // only once even if it is dismissed without a choice.
                        AppContext.putBooleanPref("sp_volume_pager_vip_tip_key", true)
                        val dialog = BookCommonDialog(bookCommonData.activity)
                        dialog.setTitle("温馨提醒")
                        dialog.setBody("尊贵的超级会员用户，您享有音量键翻页特权，是否需要开启音量键翻页，体验最新翻页方式？")
                        dialog.setOkButton("立即体验", View.OnClickListener {
                            ReaderConfig.getInstance().setVolumeNextPage(true)
                            ToastUtils.show(bookCommonData.activity, "已为您开启音量键翻页")
                            dialog.dismiss()
                        })
                        dialog.setExitButton("暂不体验", View.OnClickListener { v -> dialog.dismiss() })
                        dialog.showAtLocation(bookCommonData.activity.window.decorView, Gravity.CENTER, 0, 0)
                        return true
                    }
                }
            } else { //没vip用户提示框
                if (!hasTipNoVip) {
                    EventTracker.INSTANCE.trackEvent("volume_click_no_vip_pop", null, null)
                    // As in the VIP branch, the flag is set up front, so this prompt is shown at
                    // most once per install's preferences.
                    AppContext.putBooleanPref("sp_volume_pager_no_vip_tip_key", true)
                    val dialog = ChoiceDialog(bookCommonData.activity)
                    dialog.setMessage("音量键翻页为超级会员特权哦~")
                    dialog.setTitle("音量键翻页为会员特权功能，开通会员立即尊享免广告、听书、自动翻页等更多特权哦~")
                    // The back key is intercepted through KeyBackListener, and together with
                    // setCancelable(false) only the two buttons close the dialog.
                    dialog.setOnKeyListener(KeyBackListener)
                    dialog.setCancelable(false)
                    dialog.setConfirmAction(Runnable {
                        // Opens the super charge page, passing the feature label and the value 2
                        // as given.
                        Navigator.openSuperCharge(bookCommonData.activity,
                                "音量键翻页", 2)
                        dialog.dismiss()

                    })
                    dialog.setCancelAction(Runnable {
                        dialog.dismiss()
                    })
                    dialog.show()


                    return true
                }

            }
        }
        // Reached by a VIP user without volume paging who was already prompted, or by a non-VIP
        // user who was already prompted.
        return false
    }

    private object KeyBackListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only the first back event (repeatCount 0) is consumed; auto-repeated events from
                // a held key return false.
                return if (event.repeatCount == 0) {
                    true
                } else false
            }
            return false
        }
    }
}
