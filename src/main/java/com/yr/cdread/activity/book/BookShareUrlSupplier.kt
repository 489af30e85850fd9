/*
 * Supplies the book share URL, read fresh from the common config on each get; throws if the app or
 * its config is null.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.corelib.util.Functions

internal object BookShareUrlSupplier : Functions.Supplier<String> {
    override fun get(): String {
        return AppContext.getInstance()!!.getCommonConfig()!!.getShareInfo().getBookShareUrl()
    }
}
