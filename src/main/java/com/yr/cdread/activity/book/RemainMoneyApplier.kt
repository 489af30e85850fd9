/*
 * Copies remainVoucher and remainMoney from a result whose data must be RemainMoneyInfo onto the
 * given UserInfo; a null user or null data throws.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.UserInfo
import com.yr.cdread.bean.result.RemainMoneyInfo
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Functions

internal class RemainMoneyApplier (private val result:BaseResult<*>) :
    Functions.Consumer<UserInfo> {
    override fun accept(userInfo: UserInfo?) {
        userInfo!!.voucher = (result.data!! as RemainMoneyInfo).remainVoucher
        userInfo.money = (result.data!! as RemainMoneyInfo).remainMoney
    }
}
