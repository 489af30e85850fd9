/*
 * Shows a centered popup over the activity, where the cancel action closes it and opens the super
 * charge page, and the confirm action only closes it.
 */
package com.yr.cdread.activity.book.black

import android.app.Activity
import android.view.Gravity
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.pop.ActionPopupWindow

object ChapterEndHelper {
/**
 * 显示会员弹窗
 */
fun onCloseClicked(activity: Activity) {
    val window = ActionPopupWindow(activity)
    window.setCancelListener {
        window.dismiss()
        Navigator.openSuperCharge(activity, "会员底图", 2)
    }
    window.setConfirmListener {
        window.dismiss()
    }
    window.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
}
}
