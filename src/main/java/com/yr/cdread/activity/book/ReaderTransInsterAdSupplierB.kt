/*
 * Returns readerTransInsterADInfo from AppContext's common ad config, and throws when the instance
 * or the config is null.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

object ReaderTransInsterAdSupplierB : Functions.Supplier<CommonADConfig.ADInfo> {
    override fun get(): CommonADConfig.ADInfo? {
        return AppContext.getInstance()!!.getCommonADConfig()!!.readerTransInsterADInfo
    }
}
