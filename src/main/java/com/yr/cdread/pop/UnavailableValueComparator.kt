/*
 * Same order as AvailableValueComparator: red packets by float value, largest first, with 0f as
 * the toFloatOr fallback.
 */
package com.yr.cdread.pop

import com.yr.cdread.bean.data.RedPacketInfo
import com.yr.corelib.util.StringValue

object UnavailableValueComparator : Comparator<RedPacketInfo> {
    override fun compare(o1: RedPacketInfo, o2: RedPacketInfo): Int {
        val val2 = StringValue.from(o2.value).toFloatOr(0f)
        val val1 = StringValue.from(o1.value).toFloatOr(0f)
        return val2.compareTo(val1)
    }
}
