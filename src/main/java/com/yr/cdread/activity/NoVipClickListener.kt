/*
 * Strips every VIP record from the logged-in user. After the login check, all three VIP fields are
 * nulled and the same user object is assigned back through the currentUser setter.
 */
package com.yr.cdread.activity

import android.view.View

import com.yr.cdread.AppContext
import com.yr.cdread.bean.UserInfo
import com.yr.cdread.utils.ToastUtils

object NoVipClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!UserInfo.isLogin()) {
            ToastUtils.show("请先登入");
            return
        }
        val currentUser = AppContext.getInstance()?.currentUser
        if (currentUser != null) {
            currentUser.ordinaryVipInfo = null
            currentUser.vipInfo = null
            currentUser.advancedVipInfo = null
            AppContext.getInstance()?.currentUser = currentUser
        }
    }
}
