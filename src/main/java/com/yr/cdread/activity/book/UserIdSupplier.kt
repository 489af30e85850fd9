/*
 * Supplies the current user's id, or null when either the app instance or its current user is
 * absent.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.UserInfo
import com.yr.corelib.util.Functions

internal object UserIdSupplier : Functions.Supplier<Long?> {
    override fun get(): Long? {
        val uid: Long?
        val userInfo: UserInfo? = AppContext.getInstance()?.currentUser
        // A missing user gives a null id, so callers must handle null rather than catch an
        // exception.
        if (userInfo == null) {
            uid = null
        } else {
            uid = userInfo?.uid
        }
        return uid
    }
}
