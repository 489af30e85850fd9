/*
 * Exposes an ad config entry's adShowPosition through the Functions.Function interface.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

object AdShowPositionMapperC : Functions.Function<CommonADConfig.ADInfo, Int> {
    override fun apply(info: CommonADConfig.ADInfo): Int {
        return info.adShowPosition
    }
}
