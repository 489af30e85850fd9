/*
 * Passes an ad config only when Lists.isEmpty reports its source list as not empty; a null config
 * passes a null list.
 */
package com.yr.cdread.activity.book.black

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions
import com.yr.corelib.util.Lists

object NonEmptySourceFilter : Functions.Function<CommonADConfig.ADInfo?, Boolean> {

    fun hasSourceList(o: CommonADConfig.ADInfo?): Boolean {
        return !Lists.isEmpty(o?.sourceList)
    }

    override fun apply(o: CommonADConfig.ADInfo?): Boolean {
        return hasSourceList(o)
    }
}
