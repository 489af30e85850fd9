/*
 * Predicate that is true when UserInfo.isVip reports the given user, possibly null, as not VIP.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.UserInfo
import com.yr.corelib.util.Functions

object NonVipFilter : Functions.Predicate<UserInfo?> {
    override fun test(info: UserInfo?): Boolean {
        return !UserInfo.isVip(info)
    }
}
