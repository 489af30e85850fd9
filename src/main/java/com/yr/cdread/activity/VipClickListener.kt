/*
 * Gives the logged-in user an ordinary VIP record for 30 days with bookMoneyDiscount "8.0" and
 * clears the other two VIP fields. It then assigns the same user object back through the
 * currentUser setter.
 */
package com.yr.cdread.activity

import android.view.View

import com.yr.cdread.AppContext
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.utils.ToastUtils

import java.util.Calendar

object VipClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UserInfo.isLogin()) {
            ToastUtils.show("请先登入");
            return
        }

        val currentUser = AppContext.getInstance()?.currentUser
        if (currentUser != null) {
            currentUser.vipInfo = null
            currentUser.advancedVipInfo = null
            // As in the other VIP listeners, only one of the three VIP fields is left non-null
            // after a tap.
            currentUser.ordinaryVipInfo = UserInfo.VipInfo().apply {
                isVip = 1
                val instance = Calendar.getInstance()
                instance.add(Calendar.DATE, 30)
                endTime = instance.timeInMillis.toString()
                bookMoneyDiscount = "8.0"
            }
            AppContext.getInstance()?.currentUser = currentUser

        }

    }
}
