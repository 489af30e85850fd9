/*
 * Supplies the getTryModeTxtEmbedded entry of the common ad config, which may be null; a null app
 * instance or ad config throws instead.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

internal object TryModeAdInfoSupplier : Functions.Supplier<CommonADConfig.ADInfo?> {
    override fun get(): CommonADConfig.ADInfo? {
        return AppContext.getInstance()!!.getCommonADConfig()!!.getTryModeTxtEmbedded()
    }
}
