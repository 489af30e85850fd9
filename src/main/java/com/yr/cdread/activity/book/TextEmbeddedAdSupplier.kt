package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

/**
 * Reads the in-text ad on every call with no caching. It throws if AppContext.getInstance() or adConfig
 * is null.
 */
object TextEmbeddedAdSupplier : Functions.Supplier<ADInfo?> {

    override fun get(): ADInfo? {

        val appContext = AppContext.getInstance()

        val adState = appContext!!.getCommonADConfig()

        return adState!!.readerTextEmbeddedADInfo

    }

}
