/*
 * Maps an ad config entry to its page interval; a null entry throws NullPointerException through
 * the !! operator.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

internal object PageIntervalMapper2 : Functions.Function<CommonADConfig.ADInfo?, Int> {
    override fun apply(adInfo: CommonADConfig.ADInfo?): Int {
        return adInfo!!.getPageInterval();
    }
}
