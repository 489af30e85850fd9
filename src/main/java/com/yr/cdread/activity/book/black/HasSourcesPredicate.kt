/*
 * Accepts an ad config only when Lists.isEmpty reports its sourceList as non-empty. apply
 * delegates to hasSources, so the object can act as a filter function.
 */
package com.yr.cdread.activity.book.black

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists

internal object HasSourcesPredicate : Functions.Function<CommonADConfig.ADInfo, Boolean> {
    fun hasSources(adInfo: CommonADConfig.ADInfo): Boolean {
        return !Lists.isEmpty(adInfo.sourceList)
    }

    override fun apply(adInfo: CommonADConfig.ADInfo): Boolean {
        return hasSources(adInfo)
    }
}
