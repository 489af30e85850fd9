/*
 * Supplies the OS version string from DeviceUtils for the ad request headers.
 */
package com.yr.cdread

import com.yr.cdread.utils.DeviceUtils
import com.yr.corelib.util.Functions.Supplier

object DeviceVersionSupplier : Supplier<String?> {
    override fun get(): String? {
        return DeviceUtils.getOsVersion()
    }
}
