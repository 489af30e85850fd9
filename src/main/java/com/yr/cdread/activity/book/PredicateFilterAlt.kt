/*
 * Wraps an ad Predicate as a Boolean Function, with apply forwarding through matchesAd to the
 * predicate's test unchanged.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

class PredicateFilterAlt(private val predicate: Functions.Predicate<ADInfo>) : Functions.Function<ADInfo, Boolean> {

    override fun apply(o: ADInfo): Boolean {

        return matchesAd(o)

    }

    fun matchesAd(t: ADInfo): Boolean {

        return predicate.test(t)

    }

}
