package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

/**
 * Reads the reader insert ad on every call with no caching, so a config change is seen on the next
 * get().
 */
object ReaderInsertAdInfoGetter : Functions.Supplier<ADInfo?> {

    override fun get(): ADInfo? {

        val appContext = AppContext.getInstance()

        // Throws a NullPointerException if AppContext.getInstance() or its adConfig is null. Only the
        // returned ADInfo may be null.
        val adState = appContext!!.getCommonADConfig()

        return adState!!.readerInsertADInfo

    }

}
