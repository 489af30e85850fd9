/*
 * Starts automatic page turning for super-VIP users; other users get a choice dialog whose confirm
 * action opens the super-charge screen and whose cancel action just closes it.
 */
package com.yr.cdread.activity.book

import android.view.View
import com.yr.cdread.R
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.pop.ChoiceDialog
import com.yr.corelib.util.Functions

class AutoPageConsumer(internal val activity: BaseReaderActivity) : Functions.Consumer<Int?> {

    /**
     * The Int argument is not used.
     */
    override fun accept(integer: Int?) {

        if (UserInfo.isSuperVip(activity.userInfoOptional.get())) {

            // Hides the loading view before the timer starts, then signals the network monitor
            // that auto paging began.
            BaseReaderActivity.getLoadingView(activity).visibility = View.GONE

            activity.autoPager.startTimer()

            activity.networkMonitor.startAutoPagerSignal.emit()

        } else {

            val r = ChoiceDialog(activity)

            r.setMessage("自动翻页为超级会员特权哦")

            r.setTitle(activity.getString(R.string.str_cancel))

            r.setConfirmAction(AutoPageToastRunnable(r, this))

            r.setCancelAction(DismissDialogRunnable(r))

            r.show()

        }

    }

}
