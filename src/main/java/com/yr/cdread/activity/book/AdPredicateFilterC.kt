/*
 * Adapts a predicate over ad config entries to the Functions.Function interface, with apply
 * passing each entry straight to test.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

class AdPredicateFilterC<T, R>(private val predicate: Functions.Predicate<CommonADConfig.ADInfo>) : Functions.Function<CommonADConfig.ADInfo, Boolean> {
    override fun apply(t: CommonADConfig.ADInfo): Boolean {
        return predicate.test(t)
    }

}
