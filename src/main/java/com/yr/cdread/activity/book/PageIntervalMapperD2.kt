/*
 * Extracts the pageInterval of an ad entry; apply throws a NullPointerException if the entry is
 * null.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

object PageIntervalMapperD2 : Functions.Function<ADInfo?, Int?> {

    override fun apply(o: ADInfo?): Int? {

        return extractPageInterval(o!!)

    }

    fun extractPageInterval(info: ADInfo): Int {

        return info.pageInterval

    }

}
