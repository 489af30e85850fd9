/*
 * Wraps a possibly null ad config as a Supplier; get returns it unchanged.
 */
package com.yr.cdread.activity.book.black

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

class AdInfoSupplier(private val info: CommonADConfig.ADInfo?) : Functions.Supplier<CommonADConfig.ADInfo?> {

    override fun get(): CommonADConfig.ADInfo? {
        return info
    }
}
