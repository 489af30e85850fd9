/*
 * Lets a Functions.Predicate over ADInfo serve as a Functions.Function to Boolean, with apply
 * delegating straight to test.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

internal class ADInfoPredicateG4 (private val predicate: Functions.Predicate<ADInfo>
) : Functions.Function<ADInfo, Boolean> {
    override fun apply(adInfo: ADInfo): Boolean {
        return predicate.test(adInfo)
    }

}
