package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.corelib.util.Functions

/**
 * Never returns null, despite the Boolean? type. It throws if AppContext.getInstance() or configInfo is
 * null.
 */
object ChapterDetailAdSupplierB : Functions.Supplier<Boolean?> {

    override fun get(): Boolean? {

        val appContext = AppContext.getInstance()

        val info = appContext!!.getConfigInfo()

        val info1 = info!!.deviceInfo

        // Only the value 1 yields true. Any other value, such as 0 or 2, yields false.
        return info1.showADChapterDetail == 1

    }

}
