/*
 * Extracts pageInterval from an ADInfo as an Int, for use as a Functions.Function mapper.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

internal object PageIntervalMapperD : Functions.Function<ADInfo, Int> {
    override fun apply(adInfo: ADInfo): Int {
        return adInfo.pageInterval
    }

}
