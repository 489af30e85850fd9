/*
 * Logs the JasmineHotManager load result under the Jasmine tag: a failure as an error with its
 * message, success as debug.
 */
package com.yr.cdread

import com.jasmine.ultra.reborn.manager.JasmineHotManager
import com.yr.cdread.utils.LogUtils

class JasmineLoadCallback : JasmineHotManager.UltraCallBack {
    override fun loadFailed(str: String) {
        LogUtils.logError("Jasmine", "loadFailed :$str")
    }

    override fun loadSuccess() {
        LogUtils.logDebug("Jasmine", "loadSuccess")
    }

}
