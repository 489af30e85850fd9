/*
 * Supplies the chapter-end ADInfo from the shared common ad config on each get, throwing if the
 * context or config is null.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig.ADInfo
import com.yr.corelib.util.Functions

internal object ChapterEndADSupplierB : Functions.Supplier<ADInfo> {
    override fun get(): ADInfo {
        return AppContext.getInstance()!!.getCommonADConfig()!!.readerChapterEndADInfo
    }
}
