/*
 * Maps an ad config entry to its pageInterval value, so it can be passed wherever a
 * Functions.Function is expected.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

object AdPageIntervalMapper : Functions.Function<CommonADConfig.ADInfo, Int> {
    override fun apply(t: CommonADConfig.ADInfo): Int {
        return t.pageInterval
    }
}
