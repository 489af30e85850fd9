/*
 * Returns true for a user, possibly null, whom UserInfo.isVip does not report as VIP.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.UserInfo
import com.yr.corelib.util.Functions

object NonVipPredicate : Functions.Predicate<UserInfo> {
    override fun test(info: UserInfo?): Boolean {
        return !UserInfo.isVip(info)
    }
}
